// Stand-in for the game's GUI renderer: records each draw as a line "sprite x,y" after the pose's translation.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
	public final List<String> lines = new ArrayList<>();
	private final TextureAtlas guiSprites = new TextureAtlas();
	private final Matrix3x2fStack pose = new Matrix3x2fStack(2);

	/**
	 * The size is fixed at 320 by 240 here; the game derives it from the window size and GUI
	 * scale.
	 */
	public int guiWidth() { return 320; }
	public int guiHeight() { return 240; }
	public Matrix3x2fStack pose() { return pose; }

	public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
		draw(sprite.path(), x, y, "");
	}

	public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
		draw(texture.path(), x0, y0, u1 < u0 ? " mirrored" : "");
	}

	void draw(String name, int x, int y, String rest) {
		Vector2f at = pose.transformPosition(x, y, new Vector2f());
		lines.add(name + " " + Math.round(at.x) + "," + Math.round(at.y) + rest);
	}
}
