// Stand-in for Minecraft's CrafterMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class CrafterMenu extends AbstractContainerMenu {
	protected CrafterMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
