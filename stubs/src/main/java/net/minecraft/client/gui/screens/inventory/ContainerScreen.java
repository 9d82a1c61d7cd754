// Stand-in for Minecraft's ContainerScreen: a chest-like window of rows of nine.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
	public ContainerScreen(ChestMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		imageHeight = 114 + menu.getRowCount() * 18;
		inventoryLabelY = imageHeight - 94;
	}
}
