// Stand-in for Minecraft's StackedItemContents: how many of each item a recipe may draw on.
package net.minecraft.world.entity.player;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class StackedItemContents {
	private final Object2IntOpenHashMap<Item> amounts = new Object2IntOpenHashMap<>();

	/** Counts a stack as crafting counts it: not damaged, not renamed. */
	public void accountSimpleStack(ItemStack stack) {
		if (Inventory.isUsableForCrafting(stack)) accountStack(stack);
	}

	public void accountStack(ItemStack stack) {
		accountStack(stack, stack.getMaxStackSize());
	}

	/** Counts the stack, but no more of it than the given most. */
	public void accountStack(ItemStack stack, int most) {
		if (!stack.isEmpty()) amounts.addTo(stack.getItem(), Math.min(most, stack.getCount()));
	}

	public int getAmount(Item item) {
		return amounts.getInt(item);
	}

	public void clear() {
		amounts.clear();
	}
}
