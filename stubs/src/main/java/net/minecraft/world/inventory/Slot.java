// Stand-in for Minecraft's Slot: one slot of a container as a window shows it.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
	public final Container container;
	private final int slot;
	public int index;
	public final int x;
	public final int y;

	public Slot(Container container, int slot, int x, int y) {
		this.container = container;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	public ItemStack getItem() {
		return container.getItem(slot);
	}

	public boolean hasItem() {
		return !getItem().isEmpty();
	}

	public void set(ItemStack stack) {
		container.setItem(slot, stack);
		setChanged();
	}

	public void setChanged() {
		container.setChanged();
	}

	public boolean mayPlace(ItemStack stack) {
		return container.canPlaceItem(slot, stack);
	}

	public int getMaxStackSize(ItemStack stack) {
		return container.getMaxStackSize(stack);
	}

	public ItemStack remove(int amount) {
		return container.removeItem(slot, amount);
	}

	public boolean isActive() {
		return true;
	}

	/** Puts as much of the stack in as the slot takes; answers what is left of it. */
	public ItemStack safeInsert(ItemStack stack, int amount) {
		if (stack.isEmpty() || !mayPlace(stack)) return stack;
		ItemStack present = getItem();
		int moved = Math.min(Math.min(amount, stack.getCount()), getMaxStackSize(stack) - present.getCount());
		if (moved <= 0) return stack;
		if (present.isEmpty()) set(stack.split(moved));
		else if (ItemStack.isSameItemSameComponents(present, stack)) {
			stack.shrink(moved);
			present.grow(moved);
			set(present);
		}
		return stack;
	}
}
