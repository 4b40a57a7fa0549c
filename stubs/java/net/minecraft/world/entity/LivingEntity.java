// Stand-in for the game's living entity: plain state that the game's start sets. Max health, regeneration and
// water are the only attribute, effect and fluid here.
package net.minecraft.world.entity;

public class LivingEntity {
	public float health = 20, maxHealth = 20, absorption;
	public int armor, air = 300, invulnerableTime;
	public boolean water, regeneration;

	public float getHealth() { return health; }
	public double getAttributeValue(String attribute) { return maxHealth; }
	public float getAbsorptionAmount() { return absorption; }
	public boolean hasEffect(String effect) { return regeneration; }
	public int getArmorValue() { return armor; }
	public int getAirSupply() { return air; }
	public int getMaxAirSupply() { return 300; }
	public boolean isEyeInFluid(String fluid) { return water; }
}
