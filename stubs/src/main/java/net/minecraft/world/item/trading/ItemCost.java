// Stand-in for Minecraft's ItemCost: what one payment of a trade takes.
package net.minecraft.world.item.trading;

import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemCost(Item item, int count) implements Predicate<ItemStack> {
	public ItemCost(Item item) {
		this(item, 1);
	}

	public ItemStack itemStack() {
		return new ItemStack(item, count);
	}

	@Override
	public boolean test(ItemStack stack) {
		return stack.is(item);
	}
}
