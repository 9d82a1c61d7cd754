// Stand-in for Minecraft's ChestMenu: rows of nine container slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
	private final Container container;
	private final int containerRows;

	public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
		super(type, containerId);
		// Skips Minecraft's constructor steps: its check that the container has rows times nine
		// slots, which throws if not, and the startOpen call on the container.
		this.container = container;
		this.containerRows = rows;
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < 9; column++) {
				addSlot(new Slot(container, column + row * 9, 8 + column * 18, 18 + row * 18));
			}
		}
		addStandardInventorySlots(inventory, 8, 18 + rows * 18 + 13);
	}

	public static ChestMenu threeRows(int containerId, Inventory inventory) {
		return threeRows(containerId, inventory, new SimpleContainer(27));
	}

	public static ChestMenu threeRows(int containerId, Inventory inventory, Container container) {
		return new ChestMenu(MenuType.GENERIC_9x3, containerId, inventory, container, 3);
	}

	public static ChestMenu sixRows(int containerId, Inventory inventory) {
		return sixRows(containerId, inventory, new SimpleContainer(54));
	}

	public static ChestMenu sixRows(int containerId, Inventory inventory, Container container) {
		return new ChestMenu(MenuType.GENERIC_9x6, containerId, inventory, container, 6);
	}

	public Container getContainer() {
		return container;
	}

	public int getRowCount() {
		return containerRows;
	}

	@Override
	public boolean stillValid(Player player) {
		return container.stillValid(player);
	}

}
