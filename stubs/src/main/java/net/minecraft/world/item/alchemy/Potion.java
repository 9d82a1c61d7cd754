// Stand-in for Minecraft's Potion: a named kind of potion.
package net.minecraft.world.item.alchemy;

public final class Potion {
	private final String name;

	public Potion(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	@Override
	public String toString() {
		return "Potion{" + name + "}";
	}
}
