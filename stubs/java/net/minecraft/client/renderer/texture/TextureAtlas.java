// Stand-in for the game's texture atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
	public TextureAtlasSprite getSprite(Identifier sprite) {
		return new TextureAtlasSprite(sprite);
	}
}
