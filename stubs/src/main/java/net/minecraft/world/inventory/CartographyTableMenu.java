// Stand-in for Minecraft's CartographyTableMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class CartographyTableMenu extends AbstractContainerMenu {
	protected CartographyTableMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
