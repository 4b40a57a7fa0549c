// Stand-in for the game's effects: an effect is a plain name here.
package net.minecraft.world.effect;

public class MobEffects {
	public static final String REGENERATION = "regeneration";
}
