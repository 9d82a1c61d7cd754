// Stand-in for Minecraft's RecipeBookMenu: a window with a crafting grid the recipe book fills.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.StackedItemContents;

public abstract class RecipeBookMenu extends AbstractContainerMenu {
	protected RecipeBookMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}

	/** The grid's width and height. */
	public abstract int getGridSize();

	/** Counts what lies in the grid, for the recipe book. */
	public abstract void fillCraftSlotsStackedContents(StackedItemContents contents);
}
