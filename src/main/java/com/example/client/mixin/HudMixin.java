/*
 * Replaces the HUD's player-health drawing with a custom layout: armor sits on the base line at
 * the right and fills from the right, food or vehicle health moves up one row when armor shows,
 * hearts stay on the left, and the air bar sits above every heart row. customHudLayout cancels the
 * original method, computes the shared geometry, then draws armor, hearts, food or vehicle, and
 * air in that order. Vehicle health drawn elsewhere is suppressed and runs only while
 * renderShiftedIfArmored sets isCustomVehicleRender. Each bar goes through renderIconBar, which
 * asks a per-slot callback for an IconSpec.
 */
package com.example.client.mixin;

import java.util.function.IntFunction;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public abstract class HudMixin {

	private static final Identifier ARMOR_FULL = Identifier.withDefaultNamespace("hud/armor_full");
	private static final Identifier ARMOR_HALF = Identifier.withDefaultNamespace("hud/armor_half");
	private static final Identifier ARMOR_EMPTY = Identifier.withDefaultNamespace("hud/armor_empty");

	private static final Identifier AIR = Identifier.withDefaultNamespace("hud/air");
	private static final Identifier AIR_POPPING = Identifier.withDefaultNamespace("hud/air_bursting");
	private static final Identifier AIR_EMPTY = Identifier.withDefaultNamespace("hud/air_empty");

	/**
	 * Icons are 9 pixels wide but placed 8 apart, so neighbours overlap by one pixel and a
	 * ten-icon bar spans 9*8+9 = 81 pixels.
	 */
	private static final int ICONS_PER_ROW = 10;
	private static final int ICON_SPACING = 8;
	private static final int ICON_SIZE = 9;

	/**
	 * Matches the 81-pixel bar width, so the armor bar's right edge lands exactly on xRight.
	 */
	private static final int ARMOR_X_INSET = 81;
	private static final int ARMOR_ROW_OFFSET = 10;

	@Shadow private int tickCount;
	@Shadow private int lastHealth;
	@Shadow private long healthBlinkTime;
	@Shadow private long lastHealthTime;

	@Shadow abstract Player getCameraPlayer();
	@Shadow abstract LivingEntity getPlayerVehicleWithHealth();
	@Shadow abstract int getVehicleMaxHearts(LivingEntity vehicle);
	@Shadow abstract void extractHearts(GuiGraphicsExtractor graphics, Player player, int xLeft, int yLineBase, int healthRowHeight, int heartOffsetIndex, float maxHealth, int currentHealth, int lastHealth, int totalAbsorption, boolean blink);
	@Shadow abstract void extractFood(GuiGraphicsExtractor graphics, Player player, int yLineFood, int xRight);
	@Shadow abstract void extractVehicleHealth(GuiGraphicsExtractor graphics);

	/**
	 * Guard read by cancelVanillaVehicleHealth; true only while renderShiftedIfArmored runs the
	 * vehicle render.
	 */
	private boolean isCustomVehicleRender = false;

	@Inject(method = "extractVehicleHealth(Lnet/minecraft/client/gui/GuiGraphicsExtractor;)V", at = @At("HEAD"), cancellable = true)
	private void cancelVanillaVehicleHealth(GuiGraphicsExtractor graphics, CallbackInfo ci) {
		if (!isCustomVehicleRender) {
			ci.cancel();
		}
	}

	@Inject(method = "extractPlayerHealth", at = @At("HEAD"), cancellable = true)
	private void customHudLayout(GuiGraphicsExtractor graphics, CallbackInfo ci) {
		Player player = getCameraPlayer();
		// ci is not cancelled yet, so with no camera player the original method runs unchanged.
		if (player == null) return;

		ci.cancel();

		int currentHealth = Mth.ceil(player.getHealth());
		boolean blink = updateHealthBlink(player, currentHealth);
		int xLeft = graphics.guiWidth() / 2 - 91;
		int xRight = graphics.guiWidth() / 2 + 91;
		int yLineBase = graphics.guiHeight() - 39;
		float maxHealth = (float) Math.max(player.getAttributeValue(Attributes.MAX_HEALTH), currentHealth);
		int totalAbsorption = Mth.ceil(player.getAbsorptionAmount());
		int numHealthRows = Mth.ceil((maxHealth + totalAbsorption) / 2.0F / ICONS_PER_ROW);
		// Rows tighten as total health grows, for example 20 max plus 20 absorption gives 2 rows
		// of 10 pixels, 3 rows give 9 pixels, and from 10 rows on the height stays at 3.
		int healthRowHeight = Math.max(10 - (numHealthRows - 2), 3);
		// Under regeneration this index cycles from 0 to ceil(maxHealth+5)-1 with the tick count,
		// and -1 turns the effect off.
		int heartOffsetIndex = player.hasEffect(MobEffects.REGENERATION)
				? this.tickCount % Mth.ceil(maxHealth + 5.0F)
				: -1;

		renderArmor(graphics, player, yLineBase, xRight);
		this.extractHearts(graphics, player, xLeft, yLineBase, healthRowHeight, heartOffsetIndex, maxHealth, currentHealth, this.lastHealth, totalAbsorption, blink);
		renderFoodOrVehicle(graphics, player, yLineBase, xRight);
		// Air sits above all heart rows, for example 2 rows of 10 pixels put it at yLineBase-20.
		int yLineAir = yLineBase - numHealthRows * healthRowHeight;
		renderAir(graphics, player, yLineAir, xLeft);
	}

	/**
	 * Damage during invulnerability frames blinks for 20 ticks and healing for 10, and lastHealth
	 * only catches up once a second has passed since the last change. The result alternates every
	 * 3 ticks, so 3 to 5 ticks left gives true and 6 to 8 gives false.
	 */
	private boolean updateHealthBlink(Player player, int currentHealth) {
		if (currentHealth < this.lastHealth && player.invulnerableTime > 0) {
			this.lastHealthTime = System.currentTimeMillis();
			this.healthBlinkTime = this.tickCount + 20L;
		} else if (currentHealth > this.lastHealth && player.invulnerableTime > 0) {
			this.lastHealthTime = System.currentTimeMillis();
			this.healthBlinkTime = this.tickCount + 10L;
		}
		if (System.currentTimeMillis() - this.lastHealthTime > 1000L) {
			this.lastHealth = currentHealth;
		}
		return this.healthBlinkTime > this.tickCount && (this.healthBlinkTime - this.tickCount) / 3L % 2L == 1L;
	}

	private int armorRowOffset(Player player) {
		return player.getArmorValue() > 0 ? -ARMOR_ROW_OFFSET : 0;
	}

	private void renderFoodOrVehicle(GuiGraphicsExtractor graphics, Player player, int yLineBase, int xRight) {
		LivingEntity vehicle = getPlayerVehicleWithHealth();
		int vehicleHearts = getVehicleMaxHearts(vehicle);
		// Zero vehicle hearts means food is drawn instead, raised one row when armor occupies the
		// base line.
		if (vehicleHearts == 0) {
			int yLineFood = yLineBase + armorRowOffset(player);
			extractFood(graphics, player, yLineFood, xRight);
		} else {
			renderShiftedIfArmored(graphics, player, () -> extractVehicleHealth(graphics));
		}
	}

	// Lets the vanilla vehicle health render run, moved up one row when armor is shown.
	private void renderShiftedIfArmored(GuiGraphicsExtractor graphics, Player player, Runnable render) {
		// Opens the cancel guard only for this call, then closes it so other calls stay
		// suppressed.
		isCustomVehicleRender = true;
		int offset = armorRowOffset(player);
		if (offset != 0) {
			// Push and pop keep the translation from leaking into whatever is drawn after.
			graphics.pose().pushMatrix();
			graphics.pose().translate(0, offset);
			render.run();
			graphics.pose().popMatrix();
		} else {
			render.run();
		}
		isCustomVehicleRender = false;
	}

	/**
	 * Slot description for renderIconBar, where mirrored flips the sprite horizontally.
	 */
	private record IconSpec(Identifier texture, boolean mirrored) {
		static IconSpec of(Identifier texture) { return new IconSpec(texture, false); }
	}

	private void renderIconBar(GuiGraphicsExtractor graphics, int x, int y, IntFunction<IconSpec> iconAt) {
		for (int i = 0; i < ICONS_PER_ROW; i++) {
			IconSpec icon = iconAt.apply(i);
			// A null spec or texture leaves that slot blank but keeps the spacing of the following
			// icons.
			if (icon == null || icon.texture() == null) continue;
			int xo = x + i * ICON_SPACING;
			if (icon.mirrored()) {
				blitMirroredSprite(graphics, icon.texture(), xo, y, ICON_SIZE, ICON_SIZE);
			} else {
				graphics.blitSprite(RenderPipelines.GUI_TEXTURED, icon.texture(), xo, y, ICON_SIZE, ICON_SIZE);
			}
		}
	}

	/**
	 * Swapping U1 and U0 in the blit mirrors the sprite horizontally, which needs the raw atlas
	 * UVs from the accessor.
	 */
	private void blitMirroredSprite(GuiGraphicsExtractor graphics, Identifier spriteId, int x, int y, int width, int height) {
		TextureAtlasSprite sprite = ((GuiGraphicsExtractorAccessor) graphics).hud$getGuiSprites().getSprite(spriteId);
		graphics.blit(sprite.atlasLocation(), x, y, x + width, y + height, sprite.getU1(), sprite.getU0(), sprite.getV0(), sprite.getV1());
	}

	private void renderArmor(GuiGraphicsExtractor graphics, Player player, int yLineBase, int xRight) {
		int armor = player.getArmorValue();
		if (armor <= 0) return;

		int startX = xRight - ARMOR_X_INSET;
		renderIconBar(graphics, startX, yLineBase, i -> {
			// The slot index is reversed so armor fills from the right, for example with armor 7,
			// slot 6 gives filled 7 (half), slots 7 to 9 give 5, 3, 1 (full) and slots 0 to 5 are
			// empty.
			int reversedIndex = 9 - i;
			int filled = reversedIndex * 2 + 1;

			if (filled < armor) {
				return IconSpec.of(ARMOR_FULL);
			} else if (filled == armor) {
				// The bar fills from the right, so the half icon is drawn mirrored
				return new IconSpec(ARMOR_HALF, true);
			} else {
				return IconSpec.of(ARMOR_EMPTY);
			}
		});
	}

	private void renderAir(GuiGraphicsExtractor graphics, Player player, int yLineAir, int xLeft) {
		int maxAir = player.getMaxAirSupply();
		// Clamping keeps negative air, as when drowning, from producing negative bubble counts.
		int currentAir = Math.clamp(player.getAirSupply(), 0, maxAir);
		boolean isUnderWater = player.isEyeInFluid(FluidTags.WATER);

		// The bar only shows underwater or while air is still refilling.
		if (!isUnderWater && currentAir >= maxAir) return;

		// With maxAir 300 and currentAir 122, fullBubbles is ceil(1200/300)=4 and poppingPosition
		// is ceil(1220/300)=5, so bubble 5 shows as bursting.
		int fullBubbles = Mth.ceil((float)((currentAir - 2) * ICONS_PER_ROW) / maxAir);
		int poppingPosition = Mth.ceil((float)(currentAir * ICONS_PER_ROW) / maxAir);

		renderIconBar(graphics, xLeft, yLineAir, i -> {
			// Bubbles are counted from 1 so they compare directly with the ceil-based counts.
			int bubbleIndex = i + 1;
			if (bubbleIndex <= fullBubbles) {
				return IconSpec.of(AIR);
			} else if (bubbleIndex == poppingPosition && isUnderWater) {
				return IconSpec.of(AIR_POPPING);
			} else {
				return IconSpec.of(AIR_EMPTY);
			}
		});
	}
}
