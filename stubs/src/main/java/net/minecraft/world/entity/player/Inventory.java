// Stand-in for Minecraft's Inventory: a player's 36 slots (hotbar 0-8, main 9-35), armor (36-39) and offhand (40).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SELECTION_SIZE = 9;
	public static final int SLOT_OFFHAND = 40;
	public static final int NOT_FOUND_INDEX = -1;

	private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
	private final List<ItemStack> equipment = new ArrayList<>(Collections.nCopies(5, ItemStack.EMPTY));
	public final Player player;
	private int selected;
	private int timesChanged;

	public Inventory(Player player) {
		this.player = player;
	}

	public List<ItemStack> getNonEquipmentItems() {
		return items;
	}

	public int getSelectedSlot() {
		return selected;
	}

	public void setSelectedSlot(int slot) {
		if (slot < 0 || slot >= SELECTION_SIZE) throw new IllegalArgumentException("Invalid selected slot " + slot);
		selected = slot;
	}

	public ItemStack getSelectedItem() {
		return items.get(selected);
	}

	/** Whether crafting may use the stack: not damaged and not renamed. */
	public static boolean isUsableForCrafting(ItemStack stack) {
		return stack.getDamageValue() == 0 && !stack.has(DataComponents.CUSTOM_NAME);
	}

	public int getFreeSlot() {
		return items.indexOf(items.stream().filter(ItemStack::isEmpty).findFirst().orElse(null));
	}

	/** The selected slot if it is empty, else the next empty hotbar slot after it, else the selected slot. */
	public int getSuitableHotbarSlot() {
		for (int step = 0; step < SELECTION_SIZE; step++) {
			int slot = (selected + step) % SELECTION_SIZE;
			if (items.get(slot).isEmpty()) return slot;
		}
		return selected;
	}

	public int findSlotMatchingItem(ItemStack wanted) {
		for (int slot = 0; slot < items.size(); slot++) {
			if (!items.get(slot).isEmpty() && ItemStack.isSameItemSameComponents(items.get(slot), wanted)) return slot;
		}
		return NOT_FOUND_INDEX;
	}

	public static boolean isHotbarSlot(int slot) {
		return slot >= 0 && slot < SELECTION_SIZE;
	}

	/** Brings a main inventory slot's stack into a suitable hotbar slot and selects it. */
	public void pickSlot(int slot) {
		selected = getSuitableHotbarSlot();
		ItemStack hotbar = items.get(selected);
		items.set(selected, items.get(slot));
		items.set(slot, hotbar);
		setChanged();
	}

	/** Puts the stack into a suitable hotbar slot and selects it; what was there goes elsewhere in the inventory. */
	public void addAndPickItem(ItemStack stack) {
		selected = getSuitableHotbarSlot();
		ItemStack former = items.set(selected, stack);
		if (!former.isEmpty()) add(former);
		setChanged();
	}

	/** The first slot with a crafting-usable stack of the item that can join what lies in the grid slot already. */
	public int findSlotMatchingCraftingIngredient(Holder<Item> item, ItemStack inGrid) {
		for (int slot = 0; slot < items.size(); slot++) {
			ItemStack stack = items.get(slot);
			if (!stack.isEmpty() && stack.is(item) && isUsableForCrafting(stack)
				&& (inGrid.isEmpty() || ItemStack.isSameItemSameComponents(inGrid, stack))) return slot;
		}
		return NOT_FOUND_INDEX;
	}

	/** Counts the stacks a recipe may draw on. */
	public void fillStackedContents(StackedItemContents contents) {
		items.forEach(contents::accountSimpleStack);
	}

	/** Puts the stack into the inventory, onto stacks of its kind first; answers whether all of it went in. */
	public boolean add(ItemStack stack) {
		if (stack.isEmpty()) return false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
				ItemStack present = items.get(slot);
				if (pass == 0 && !present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
					int moved = Math.min(stack.getCount(), getMaxStackSize(present) - present.getCount());
					if (moved > 0) {
						present.grow(moved);
						stack.shrink(moved);
					}
				} else if (pass == 1 && present.isEmpty()) {
					items.set(slot, stack.split(getMaxStackSize(stack)));
				}
			}
		}
		setChanged();
		return stack.isEmpty();
	}

	/** Puts the stack back into the inventory; what does not fit falls to the ground. */
	public void placeItemBackInInventory(ItemStack stack) {
		if (!add(stack) && !stack.isEmpty()) player.drop(stack.copy());
		stack.setCount(0);
	}

	@Override
	public int getContainerSize() {
		return items.size() + equipment.size();
	}

	@Override
	public boolean isEmpty() {
		return items.stream().allMatch(ItemStack::isEmpty) && equipment.stream().allMatch(ItemStack::isEmpty);
	}

	private List<ItemStack> listOf(int slot) {
		return slot < INVENTORY_SIZE ? items : equipment;
	}

	private static int indexOf(int slot) {
		return slot < INVENTORY_SIZE ? slot : slot - INVENTORY_SIZE;
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < getContainerSize() ? listOf(slot).get(indexOf(slot)) : ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack taken = ContainerHelper.removeItem(listOf(slot), indexOf(slot), amount);
		if (!taken.isEmpty()) setChanged();
		return taken;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return ContainerHelper.takeItem(listOf(slot), indexOf(slot));
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		listOf(slot).set(indexOf(slot), stack);
		setChanged();
	}

	@Override
	public void setChanged() {
		timesChanged++;
	}

	public int getTimesChanged() {
		return timesChanged;
	}

	@Override
	public boolean stillValid(Player player) {
		return player == this.player && player.isAlive();
	}

	@Override
	public void clearContent() {
		Collections.fill(items, ItemStack.EMPTY);
		Collections.fill(equipment, ItemStack.EMPTY);
	}
}
