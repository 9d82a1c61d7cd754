// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative inventory - the picked tab's items above
// the hotbar. Its cursor lives on the client only, as in the game.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
	public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean hasPermissions) {
		super(new ItemPickerMenu(player), player.getInventory(), Component.empty());
		imageWidth = 195;
		imageHeight = 136;
		CreativeModeTabs.tryRebuildTabContents(enabledFeatures, hasPermissions, player.registryAccess());
		menu.show(CreativeModeTabs.tabs().getFirst());
	}

	/** What the creative cursor holds is not put back into the inventory: it is gone with the screen. */
	@Override
	public void removed() {
	}

	/** The tab's items in five rows of nine, and the hotbar. */
	public static class ItemPickerMenu extends AbstractContainerMenu {
		private final SimpleContainer items = new SimpleContainer(45);

		ItemPickerMenu(Player player) {
			super(null, 0);
			for (int slot = 0; slot < 45; slot++) addSlot(new Slot(items, slot, 9 + slot % 9 * 18, 18 + slot / 9 * 18));
			for (int column = 0; column < 9; column++) addSlot(new Slot(player.getInventory(), column, 9 + column * 18, 112));
		}

		void show(CreativeModeTab tab) {
			items.clearContent();
			int slot = 0;
			for (ItemStack stack : tab.getDisplayItems()) {
				if (slot < items.getContainerSize()) items.setItem(slot++, stack.copy());
			}
		}

		@Override
		public boolean stillValid(Player player) {
			return player.isAlive();
		}

	}
}
