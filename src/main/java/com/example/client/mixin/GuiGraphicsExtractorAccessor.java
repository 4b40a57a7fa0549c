/*
 * Mixin accessor exposing GuiGraphicsExtractor's GUI sprite atlas, which HudMixin reads to get
 * sprite UVs for mirrored icons.
 */
package com.example.client.mixin;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.texture.TextureAtlas;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GuiGraphicsExtractor.class)
public interface GuiGraphicsExtractorAccessor {

	@Accessor("guiSprites")
	TextureAtlas hud$getGuiSprites();
}
