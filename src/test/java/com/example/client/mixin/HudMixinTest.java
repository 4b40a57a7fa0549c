package com.example.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.Launcher;

import org.junit.jupiter.api.Test;

// Frames run through the loader stand-in, so the real Mixin library weaves the mixins into the game stand-in.
class HudMixinTest {
	/**
	 * Frames run in order on one game, so earlier frames set state that later ones keep.
	 */
	private static List<String> last(String... frames) throws Exception {
		List<List<String>> drawn = Launcher.launch(frames);
		return drawn.get(drawn.size() - 1);
	}

	@Test
	void armorFillsFromTheRightWithTheHalfIconMirrored() throws Exception {
		List<String> drawn = last("armor=5");
		for (int i = 0; i < 10; i++) {
			String icon = i < 7 ? "empty" : i == 7 ? "half" : "full";
			// With 5 armor, icons 8 and 9 are full and icon 7 is the half, at x 170 plus 8 per
			// icon.
			assertEquals("hud/armor_" + icon + " " + (170 + 8 * i) + ",201" + (i == 7 ? " mirrored" : ""), drawn.get(i));
		}
		assertFalse(last("armor=0").toString().contains("armor"));
	}

	@Test
	void foodMovesUpOneRowWhileArmorShows() throws Exception {
		assertTrue(last("health=20").contains("hud/food_full 242,201"));
		assertTrue(last("armor=1").contains("hud/food_full 242,191"));
	}

	@Test
	void vehicleHeartsReplaceFoodOnceAndMoveUpWithArmor() throws Exception {
		List<String> drawn = last("vehicle=20");
		// The two lines are the game's health line and one vehicle heart, with no food sprite.
		assertEquals(2, drawn.size());
		assertEquals("hud/heart/vehicle_full 242,201", drawn.get(1));
		assertTrue(last("vehicle=20,armor=5").contains("hud/heart/vehicle_full 242,191"));
	}

	@Test
	void airBubblesSitDirectlyAboveTheLastHeartRow() throws Exception {
		List<String> drawn = last("air=151,water=1");
		for (int i = 0; i < 10; i++) {
			String bubble = i < 5 ? "air " : i == 5 ? "air_bursting " : "air_empty ";
			// Air 151 of 300 gives five full bubbles, a bursting sixth and four empty ones, which
			// are the last ten lines drawn.
			assertEquals("hud/" + bubble + (69 + 8 * i) + ",190", drawn.get(drawn.size() - 10 + i));
		}
		assertTrue(last("absorption=4,air=151,water=1").contains("hud/air 69,181"));
		assertFalse(last("air=300").toString().contains("hud/air"));
		assertFalse(last("air=151").toString().contains("bursting"));
		// Negative air still draws all ten bubbles, every one of them empty.
		assertEquals(10, last("air=-20").stream().filter(line -> line.startsWith("hud/air_empty")).count());
	}

	@Test
	void heartsGetTheRowHeightRegenerationOffsetAndMaxHealth() throws Exception {
		assertTrue(last("health=20").contains("hearts 69,201 rowHeight=11 offset=-1 max=20.0 health=20 last=20 absorption=0 blink=false"));
		assertTrue(last("maxHealth=400").toString().contains(" rowHeight=3 "));
		// Max health 10 is raised to the current 20; the offset is tick 27 modulo ceil(20 + 5).
		assertTrue(last(Collections.nCopies(27, "maxHealth=10,regeneration=1").toArray(String[]::new)).toString().contains(" offset=2 max=20.0 "));
	}

	@Test
	void damageKeepsLastHealthAndBlinksThreeTicksLater() throws Exception {
		List<List<String>> drawn = Launcher.launch("health=20", "health=14,hurt=10", "hurt=0", "hurt=0", "hurt=0");
		// Frame two takes the damage, so last health stays at 20 while health is 14.
		assertTrue(drawn.get(1).toString().contains(" health=14 last=20 absorption=0 blink=false"));
		// Frame five, three ticks after the hit, sets blink.
		assertTrue(drawn.get(4).toString().contains(" health=14 last=20 absorption=0 blink=true"));
	}

	@Test
	void withoutCameraPlayerTheGameDrawsHealthUnchanged() throws Exception {
		assertEquals(List.of("game health 0,0"), last("player=0"));
	}
}
