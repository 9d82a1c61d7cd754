// Stand-in for Minecraft's LootTable: the stacks a loot container is filled with when it is first opened,
// spread over its slots by the container's seed.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public final class LootTable {
	private final List<ItemStack> stacks;

	public LootTable(List<ItemStack> stacks) {
		this.stacks = List.copyOf(stacks);
	}

	public void fill(Container container, long seed) {
		List<Integer> free = new ArrayList<>();
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			if (container.getItem(slot).isEmpty()) free.add(slot);
		}
		Random random = new Random(seed);
		for (ItemStack stack : stacks) {
			if (free.isEmpty()) return;
			container.setItem(free.remove(random.nextInt(free.size())), stack.copy());
		}
	}
}
