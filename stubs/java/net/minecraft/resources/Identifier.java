// Stand-in for the game's resource identifier.
package net.minecraft.resources;

public record Identifier(String path) {
	public static Identifier withDefaultNamespace(String path) {
		return new Identifier(path);
	}
}
