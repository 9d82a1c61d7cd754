// Stand-in for Minecraft's BeaconMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class BeaconMenu extends AbstractContainerMenu {
	protected BeaconMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
