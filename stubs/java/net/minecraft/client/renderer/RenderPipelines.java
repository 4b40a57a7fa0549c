// Stand-in for the game's render pipelines: a pipeline is a plain name here.
package net.minecraft.client.renderer;

public class RenderPipelines {
	public static final String GUI_TEXTURED = "gui_textured";
}
