// Stand-in for the game's HUD: what the mixins shadow, with bodies that record their draws.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class Hud {
	private int tickCount;
	private int lastHealth;
	private long healthBlinkTime;
	private long lastHealthTime;
	public Player player;
	public LivingEntity vehicle;

	public void tick() { tickCount++; }

	// One frame: the game draws the player's health, then the vehicle's on its own.
	public void extract(GuiGraphicsExtractor graphics) {
		extractPlayerHealth(graphics);
		extractVehicleHealth(graphics);
	}

	private Player getCameraPlayer() { return player; }
	private LivingEntity getPlayerVehicleWithHealth() { return vehicle; }
	/**
	 * No cap applies here; the game limits a vehicle to 30 hearts.
	 */
	private int getVehicleMaxHearts(LivingEntity vehicle) { return vehicle == null ? 0 : Mth.ceil(vehicle.maxHealth / 2); }
	private void extractPlayerHealth(GuiGraphicsExtractor graphics) { graphics.draw("game health", 0, 0, ""); }

	private void extractHearts(GuiGraphicsExtractor graphics, Player player, int xLeft, int yLineBase, int healthRowHeight, int heartOffsetIndex, float maxHealth, int currentHealth, int lastHealth, int totalAbsorption, boolean blink) {
		graphics.draw("hearts", xLeft, yLineBase, " rowHeight=" + healthRowHeight + " offset=" + heartOffsetIndex + " max=" + maxHealth
				+ " health=" + currentHealth + " last=" + lastHealth + " absorption=" + totalAbsorption + " blink=" + blink);
	}

	private void extractFood(GuiGraphicsExtractor graphics, Player player, int yLineFood, int xRight) {
		graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/food_full"), xRight - 9, yLineFood, 9, 9);
	}

	private void extractVehicleHealth(GuiGraphicsExtractor graphics) {
		// One sprite stands for every vehicle heart here; the game draws one per heart in rows of
		// ten.
		if (getVehicleMaxHearts(vehicle) > 0) {
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/heart/vehicle_full"), graphics.guiWidth() / 2 + 82, graphics.guiHeight() - 39, 9, 9);
		}
	}
}
