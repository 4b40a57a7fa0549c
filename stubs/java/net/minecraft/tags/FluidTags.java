// Stand-in for the game's fluid tags: a tag is a plain name here.
package net.minecraft.tags;

public class FluidTags {
	public static final String WATER = "water";
}
