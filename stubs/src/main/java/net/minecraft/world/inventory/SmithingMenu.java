// Stand-in for Minecraft's SmithingMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class SmithingMenu extends AbstractContainerMenu {
	protected SmithingMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
