// Stand-in for Minecraft's ServerPlaceRecipe: the server puts a recipe from the recipe book into a crafting grid -
// the grid is emptied, what the inventory holds is counted, and each place of the pattern is filled, slot by slot.
package net.minecraft.recipebook;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class ServerPlaceRecipe {
	private final Inventory inventory;

	private ServerPlaceRecipe(Inventory inventory) {
		this.inventory = inventory;
	}

	public static void placeRecipe(int gridWidth, int gridHeight, List<Slot> inputGridSlots, Inventory inventory,
			RecipeHolder<ShapedRecipe> recipe, boolean useMaxItems) {
		ShapedRecipe shape = recipe.value();
		if (shape.width() > gridWidth || shape.height() > gridHeight) return;
		ServerPlaceRecipe placer = new ServerPlaceRecipe(inventory);
		for (Slot slot : inputGridSlots) {
			if (slot.hasItem()) inventory.placeItemBackInInventory(slot.remove(slot.getItem().getCount()));
		}
		StackedItemContents contents = new StackedItemContents();
		inventory.fillStackedContents(contents);
		int times = useMaxItems ? shape.timesCraftable(contents) : 1;
		List<Holder<Item>> items = times > 0 ? shape.itemsToUse(contents, times) : null;
		if (items == null) return;
		for (int place = 0; place < items.size(); place++) {
			if (items.get(place) == null) continue;
			Slot slot = inputGridSlots.get(place / shape.width() * gridWidth + place % shape.width());
			for (int missing = times; missing > 0; ) {
				missing = placer.moveItemToGrid(slot, items.get(place), missing);
				if (missing == -1) return;
			}
		}
	}

	/** Moves up to {@code count} of the item from the inventory into the grid slot; answers how many still miss, -1 for none found. */
	private int moveItemToGrid(Slot slot, Holder<Item> item, int count) {
		ItemStack inGrid = slot.getItem();
		int from = inventory.findSlotMatchingCraftingIngredient(item, inGrid);
		if (from == -1) return -1;
		ItemStack taken = inventory.removeItem(from, count);
		if (inGrid.isEmpty()) slot.set(taken);
		else {
			inGrid.grow(taken.getCount());
			slot.setChanged();
		}
		return count - taken.getCount();
	}
}
