// Stand-in for Minecraft's InventoryMenu: the inventory window - crafting result, 2x2 grid, armor, the main
// inventory, the hotbar and the offhand.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends RecipeBookMenu {
	public static final int CONTAINER_ID = 0;
	public static final int RESULT_SLOT = 0;
	public static final int CRAFT_SLOT_START = 1;
	public static final int CRAFT_SLOT_END = 5;
	public static final int ARMOR_SLOT_START = 5;
	public static final int INV_SLOT_START = 9;
	public static final int INV_SLOT_END = 36;
	public static final int USE_ROW_SLOT_START = 36;
	public static final int USE_ROW_SLOT_END = 45;
	public static final int SHIELD_SLOT = 45;

	private final SimpleContainer craftSlots = new SimpleContainer(4);
	private final SimpleContainer resultSlots = new SimpleContainer(1);
	public final boolean active;
	private final Player owner;

	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, CONTAINER_ID);
		this.active = active;
		this.owner = owner;
		addSlot(new Slot(resultSlots, 0, 154, 28) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}
		});
		for (int row = 0; row < 2; row++) {
			for (int column = 0; column < 2; column++) {
				addSlot(new Slot(craftSlots, column + row * 2, 98 + column * 18, 18 + row * 18));
			}
		}
		for (int armor = 0; armor < 4; armor++) {
			// Plain slots here take any item the container allows; Minecraft's armor slots take
			// only gear for their body part.
			addSlot(new Slot(inventory, 39 - armor, 8, 8 + armor * 18));
		}
		addStandardInventorySlots(inventory, 8, 84);
		addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
	}

	@Override
	public int getGridSize() {
		return 2;
	}

	@Override
	public void fillCraftSlotsStackedContents(StackedItemContents contents) {
		craftSlots.getItems().forEach(contents::accountSimpleStack);
	}

	/** Always usable: the player carries it. */
	@Override
	public boolean stillValid(Player player) {
		// Answers false for any player but the owner, while Minecraft's inventory window always
		// answers true.
		return player == owner;
	}

	/** The 2x2 grid is emptied into the inventory when the window closes. */
	@Override
	public void removed(Player player) {
		super.removed(player);
		if (player.level().isClientSide()) return;
		for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
			player.getInventory().placeItemBackInInventory(craftSlots.removeItemNoUpdate(slot));
		}
	}
}
