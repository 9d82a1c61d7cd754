/*
 * Moves a full stack's worth of a wanted item from containers around the player into a hotbar slot
 * and selects that slot. pick chooses the slot and then asks takeStack to drain matching items
 * from each nearby source in turn. It stops at the first source that gives anything.
 */
package de.welvivio.nonsuckingchestaccess;

import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class BlockPicker {
	private BlockPicker() {}

	public static boolean pick(ServerPlayer player, ItemStack wanted) {
		Inventory inventory = player.getInventory();
		int target = inventory.getSuitableHotbarSlot();
		// If the suitable hotbar slot already holds an item, a second empty slot is needed to park
		// that item; when the target is empty, free equals target and nothing is moved.
		int free = inventory.getItem(target).isEmpty() ? target : inventory.getFreeSlot();

		if (free == Inventory.NOT_FOUND_INDEX) {
			return false;
		}

		for (Source source : NearbyItems.sourcesAround(player)) {
			ItemStack taken = takeStack(source.content(), wanted);

			if (taken.isEmpty()) {
				continue;
			}

			if (free != target) {
				inventory.setItem(free, inventory.getItem(target));
			}

			inventory.setItem(target, taken);
			inventory.setSelectedSlot(target);
			// The packet sends the new selection to the client, and broadcastChanges then syncs
			// the changed slot contents.
			player.connection.send(new ClientboundSetHeldSlotPacket(target));
			player.inventoryMenu.broadcastChanges();
			return true;
		}

		return false;
	}

	private static ItemStack takeStack(Container container, ItemStack wanted) {
		// Takes at most one full stack: with a maximum of 64 and two matching slots of 40 each, it
		// removes 40, then 24, and leaves 16 behind.
		int left = wanted.getMaxStackSize();
		int taken = 0;

		for (int slot = 0; slot < container.getContainerSize() && left > 0; slot++) {
			ItemStack present = container.getItem(slot);

			if (!ItemStack.isSameItemSameComponents(present, wanted)) {
				continue;
			}

			int count = container.removeItem(slot, Math.min(left, present.getCount())).getCount();
			taken += count;
			left -= count;
		}

		if (taken > 0) {
			container.setChanged();
		}

		// With no match this is an empty stack, which pick treats as a cue to try the next source.
		return wanted.copyWithCount(taken);
	}
}
