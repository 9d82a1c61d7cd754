// Stand-in for Minecraft's GrindstoneMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class GrindstoneMenu extends AbstractContainerMenu {
	protected GrindstoneMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
