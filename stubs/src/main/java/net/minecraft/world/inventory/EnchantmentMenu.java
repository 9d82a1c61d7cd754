// Stand-in for Minecraft's EnchantmentMenu: a workstation window the mod knows by its class; no world here opens one.
package net.minecraft.world.inventory;

public abstract class EnchantmentMenu extends AbstractContainerMenu {
	protected EnchantmentMenu(MenuType<?> type, int containerId) {
		super(type, containerId);
	}
}
