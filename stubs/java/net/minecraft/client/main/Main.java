// Stand-in for the game's start: each argument is one frame (tick) of name=value changes, separated by commas.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class Main {
	public static List<List<String>> run(String... frames) {
		Hud hud = new Hud();
		Player player = new Player();
		hud.player = player;
		List<List<String>> drawn = new ArrayList<>();
		for (String frame : frames) {
			for (String change : frame.split(",")) {
				String[] pair = change.split("=");
				float value = Float.parseFloat(pair[1]);
				switch (pair[0]) {
					case "health" -> player.health = value;
					case "maxHealth" -> player.maxHealth = value;
					case "absorption" -> player.absorption = value;
					case "armor" -> player.armor = (int) value;
					case "air" -> player.air = (int) value;
					case "hurt" -> player.invulnerableTime = (int) value;
					case "water" -> player.water = value != 0;
					case "regeneration" -> player.regeneration = value != 0;
					case "vehicle" -> {
						hud.vehicle = new LivingEntity();
						hud.vehicle.maxHealth = value;
					}
					case "player" -> hud.player = value != 0 ? player : null;
					default -> throw new IllegalArgumentException(change);
				}
			}
			// The game is ticked once per frame here; the game itself ticks 20 times a second,
			// apart from its frame rate.
			hud.tick();
			GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
			hud.extract(graphics);
			drawn.add(graphics.lines);
		}
		return drawn;
	}
}
