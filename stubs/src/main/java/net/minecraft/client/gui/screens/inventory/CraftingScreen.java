// Stand-in for Minecraft's CraftingScreen: the crafting table's window with its recipe book.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;

public class CraftingScreen extends AbstractRecipeBookScreen<CraftingMenu> {
	public CraftingScreen(CraftingMenu menu, Inventory inventory, Component title) {
		super(menu, new RecipeBookComponent<>(menu), inventory, title);
		titleLabelX = 29;
	}

	@Override
	protected int bookButtonX() {
		return 5;
	}
}
