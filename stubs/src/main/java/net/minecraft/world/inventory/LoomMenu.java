// Stand-in for Minecraft's LoomMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class LoomMenu extends AbstractContainerMenu {
	protected LoomMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
