// Stand-in for Minecraft's AbstractFurnaceMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class AbstractFurnaceMenu extends RecipeBookMenu {
	protected AbstractFurnaceMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
