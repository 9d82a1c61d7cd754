// Stand-in for Minecraft's ContainerHelper: taking from a list of slots.
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
	private ContainerHelper() {
	}

	public static ItemStack removeItem(List<ItemStack> slots, int slot, int amount) {
		return slot >= 0 && slot < slots.size() && !slots.get(slot).isEmpty() && amount > 0
			? slots.get(slot).split(amount) : ItemStack.EMPTY;
	}

	public static ItemStack takeItem(List<ItemStack> slots, int slot) {
		return slot >= 0 && slot < slots.size() ? slots.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
	}
}
