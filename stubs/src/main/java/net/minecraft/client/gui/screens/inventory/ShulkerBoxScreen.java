// Stand-in for Minecraft's ShulkerBoxScreen: a shulker box's window.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ShulkerBoxMenu;

public class ShulkerBoxScreen extends AbstractContainerScreen<ShulkerBoxMenu> {
	public ShulkerBoxScreen(ShulkerBoxMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		imageHeight++;
	}
}
