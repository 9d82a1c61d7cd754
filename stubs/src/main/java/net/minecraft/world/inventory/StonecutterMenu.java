// Stand-in for Minecraft's StonecutterMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class StonecutterMenu extends AbstractContainerMenu {
	protected StonecutterMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
