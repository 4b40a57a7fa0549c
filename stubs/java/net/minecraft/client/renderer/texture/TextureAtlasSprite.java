// Stand-in for the game's atlas sprite: a whole texture of its own.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier atlasLocation) {
	public float getU0() { return 0; }
	public float getU1() { return 1; }
	public float getV0() { return 0; }
	public float getV1() { return 1; }
}
