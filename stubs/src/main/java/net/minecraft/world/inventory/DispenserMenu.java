// Stand-in for Minecraft's DispenserMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class DispenserMenu extends AbstractContainerMenu {
	protected DispenserMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
