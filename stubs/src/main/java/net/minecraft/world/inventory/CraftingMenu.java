// Stand-in for Minecraft's CraftingMenu: the crafting table's result slot and 3x3 grid above the inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class CraftingMenu extends RecipeBookMenu {
	public static final int RESULT_SLOT = 0;
	public static final int CRAFT_SLOT_START = 1;
	public static final int CRAFT_SLOT_END = 10;

	private final SimpleContainer craftSlots = new SimpleContainer(9);
	private final SimpleContainer resultSlots = new SimpleContainer(1);
	private final ContainerLevelAccess access;

	public CraftingMenu(int containerId, Inventory inventory) {
		this(containerId, inventory, ContainerLevelAccess.NULL);
	}

	public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
		super(MenuType.CRAFTING, containerId);
		this.access = access;
		// The result slot only refuses placement and nothing here fills it from the grid, while
		// Minecraft's result slot shows the matching recipe's output and crafts it when taken.
		addSlot(new Slot(resultSlots, 0, 124, 35) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}
		});
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				addSlot(new Slot(craftSlots, column + row * 3, 30 + column * 18, 17 + row * 18));
			}
		}
		addStandardInventorySlots(inventory, 8, 84);
	}

	@Override
	public int getGridSize() {
		return 3;
	}

	@Override
	public void fillCraftSlotsStackedContents(StackedItemContents contents) {
		craftSlots.getItems().forEach(contents::accountSimpleStack);
	}

	@Override
	public boolean stillValid(Player player) {
		return access.stillValid(player, Blocks.CRAFTING_TABLE);
	}

	/** The grid is emptied into the inventory when the window closes. */
	@Override
	public void removed(Player player) {
		super.removed(player);
		if (access.level() != null) {
			for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
				player.getInventory().placeItemBackInInventory(craftSlots.removeItemNoUpdate(slot));
			}
		}
	}
}
