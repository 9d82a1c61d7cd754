// Stand-in for Minecraft's ShulkerBoxMenu: 27 box slots, which take no shulker boxes, above the inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ShulkerBoxMenu extends AbstractContainerMenu {
	private final Container container;

	public ShulkerBoxMenu(int containerId, Inventory inventory) {
		this(containerId, inventory, new SimpleContainer(27));
	}

	public ShulkerBoxMenu(int containerId, Inventory inventory, Container container) {
		super(MenuType.SHULKER_BOX, containerId);
		// Skips Minecraft's check that the container has 27 slots and its startOpen call.
		this.container = container;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				addSlot(new Slot(container, column + row * 9, 8 + column * 18, 18 + row * 18) {
					@Override
					public boolean mayPlace(ItemStack stack) {
						return stack.getItem().canFitInsideContainerItems();
					}
				});
			}
		}
		addStandardInventorySlots(inventory, 8, 84);
	}

	@Override
	public boolean stillValid(Player player) {
		return container.stillValid(player);
	}

}
