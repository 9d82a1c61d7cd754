// Stand-in for Minecraft's Potions: the registered potions.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Potions {
	public static final Holder<Potion> WATER = register("water");
	public static final Holder<Potion> MUNDANE = register("mundane");
	public static final Holder<Potion> THICK = register("thick");
	public static final Holder<Potion> AWKWARD = register("awkward");
	public static final Holder<Potion> SWIFTNESS = register("swiftness");
	public static final Holder<Potion> STRENGTH = register("strength");
	public static final Holder<Potion> HEALING = register("healing");
	public static final Holder<Potion> FIRE_RESISTANCE = register("fire_resistance");
	public static final Holder<Potion> WEAKNESS = register("weakness");

	private Potions() {
	}

	/**
	 * Each potion here carries only its name and no effects, unlike Minecraft, whose potions list
	 * the effects they give.
	 */
	private static Holder<Potion> register(String name) {
		return BuiltInRegistries.POTION.registerForHolder(Identifier.withDefaultNamespace(name), new Potion(name));
	}
}
