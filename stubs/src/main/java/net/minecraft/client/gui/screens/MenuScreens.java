// Stand-in for Minecraft's MenuScreens: the screen that shows each kind of window.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;

public final class MenuScreens {
	private MenuScreens() {
	}

	/**
	 * The screen is chosen by the menu's class, and any other menu throws; Minecraft looks the
	 * screen up by menu type and only logs a warning when none is registered.
	 */
	public static AbstractContainerScreen<?> create(AbstractContainerMenu menu, Inventory inventory, Component title) {
		return switch (menu) {
			case ChestMenu chest -> new ContainerScreen(chest, inventory, title);
			case ShulkerBoxMenu box -> new ShulkerBoxScreen(box, inventory, title);
			case CraftingMenu crafting -> new CraftingScreen(crafting, inventory, title);
			case BrewingStandMenu stand -> new BrewingStandScreen(stand, inventory, title);
			case MerchantMenu merchant -> new MerchantScreen(merchant, inventory, title);
			default -> throw new IllegalArgumentException("No screen for " + menu);
		};
	}
}
