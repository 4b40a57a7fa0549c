// Stand-in for the game's attributes: an attribute is a plain name here.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
	public static final String MAX_HEALTH = "max_health";
}
