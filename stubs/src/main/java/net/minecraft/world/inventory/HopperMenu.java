// Stand-in for Minecraft's HopperMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class HopperMenu extends AbstractContainerMenu {
	protected HopperMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
