// Stand-in for Minecraft's ChestType: a single chest, or the left or right half of a double chest.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
	SINGLE,
	LEFT,
	RIGHT
}
