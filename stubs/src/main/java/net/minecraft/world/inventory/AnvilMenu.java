// Stand-in for Minecraft's AnvilMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class AnvilMenu extends AbstractContainerMenu {
	protected AnvilMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
