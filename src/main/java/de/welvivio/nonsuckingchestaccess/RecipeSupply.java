package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.network.RecipeItemsPayload;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Lets the nearby containers supply the recipe book for players who turned it on: their items
 * are counted as available ingredients, and placing a recipe takes from them.
 */
public final class RecipeSupply {
	/** Players whose nearby containers supply their recipe book grids. */
	private static final Set<UUID> USING = new HashSet<>();

	/** The current count, for pulls between {@code count} and {@code placingDone}. */
	private record Placing(ServerPlayer player, List<Source> sources) {
	}

	/**
	 * One slot shared by all players: count and take must run for the same player with no other
	 * count in between, or a later count replaces these sources.
	 */
	private static @Nullable Placing placing;

	private RecipeSupply() {
	}

	public static void register() {
		// Cleared on disconnect, so the supply is off again after the player rejoins.
		ServerPlayConnectionEvents.DISCONNECT.register((listener, server) ->
			USING.remove(listener.getPlayer().getUUID()));
	}

	/** Turns the nearby supply on or off for this player. */
	public static void setUsing(ServerPlayer player, boolean using) {
		if (using) {
			USING.add(player.getUUID());
		} else {
			USING.remove(player.getUUID());
		}
	}

	/** Whether the nearby containers supply this player's current menu. */
	public static boolean uses(ServerPlayer player) {
		return USING.contains(player.getUUID()) && player.isAlive() && !player.isSpectator()
			&& suits(player.containerMenu);
	}

	/** The menus with a recipe book grid: the inventory's 2×2 grid, the crafting table and the furnaces. */
	public static boolean suits(AbstractContainerMenu menu) {
		return menu instanceof CraftingMenu || menu instanceof InventoryMenu
			|| menu instanceof AbstractFurnaceMenu;
	}

	/** Adds the nearby items to the count and remembers their sources for the following placing. */
	public static void count(Inventory inventory, StackedItemContents contents) {
		// Cleared first so a rejected count leaves no stale sources for take.
		placing = null;
		if (!(inventory.player instanceof ServerPlayer player) || !uses(player)) {
			return;
		}
		// Kept so take pulls from the same containers that were counted.
		List<Source> sources = NearbyItems.sourcesAround(player);
		placing = new Placing(player, sources);
		for (Source source : sources) {
			Container content = source.content();
			for (int slot = 0; slot < content.getContainerSize(); slot++) {
				contents.accountSimpleStack(content.getItem(slot));
			}
		}
	}

	/** Ends the placing started by {@code count}. */
	public static void placingDone() {
		placing = null;
	}

	/**
	 * Pulls up to {@code count} of the requested item from the nearby sources into the grid slot,
	 * taking from the first matching slot only.
	 *
	 * @return the count still missing, or -1 if no placing is active or nothing matching was found
	 */
	public static int take(Slot gridSlot, Holder<Item> item, int count) {
		Placing current = placing;
		if (current == null) {
			return -1;
		}
		ItemStack grid = gridSlot.getItem();
		for (Source source : current.sources()) {
			Container content = source.content();
			for (int slot = 0; slot < content.getContainerSize(); slot++) {
				ItemStack stack = content.getItem(slot);
				// Only stacks usable for crafting that match what already lies in the grid.
				if (!stack.isEmpty() && stack.is(item) && Inventory.isUsableForCrafting(stack)
					&& (grid.isEmpty() || ItemStack.isSameItemSameComponents(grid, stack))) {
					// Copied before removal, since removeItem shrinks the live stack.
					ItemStack before = stack.copy();
					// At most the requested count and at most the stack, e.g. 5 wanted from a
					// stack of 3 takes 3 and reports 2 missing.
					ItemStack taken = content.removeItem(slot, Math.min(count, stack.getCount()));
					if (!taken.isEmpty()) {
						if (grid.isEmpty()) {
							gridSlot.set(taken);
						} else {
							// The match against the grid stack was checked above, so growing keeps
							// one kind in the slot.
							grid.grow(taken.getCount());
						}
						if (!(current.player().containerMenu instanceof AbstractFurnaceMenu)) {
							// Takes into a furnace are not recorded as loans.
							Loans.noteChange(current.player(), source.key(), slot, before, content.getItem(slot));
						}
						// Returns after the first slot that gave anything; the caller has to ask
						// again for the rest.
						return count - taken.getCount();
					}
				}
			}
		}
		// Also -1 when matching items exist but none fit the stack already in the grid.
		return -1;
	}

	/** Sends the total of each item usable for crafting in the nearby containers. */
	public static void sendItems(ServerPlayer player) {
		Object2IntOpenHashMap<Item> totals = new Object2IntOpenHashMap<>();
		for (Source source : NearbyItems.sourcesAround(player)) {
			Container content = source.content();
			for (int slot = 0; slot < content.getContainerSize(); slot++) {
				ItemStack stack = content.getItem(slot);
				if (!stack.isEmpty() && Inventory.isUsableForCrafting(stack)) {
					// Keyed by item alone: stacks with different components add to one total.
					totals.addTo(stack.getItem(), stack.getCount());
				}
			}
		}
		List<RecipeItemsPayload.Entry> entries = totals.object2IntEntrySet().stream()
			.map(total -> new RecipeItemsPayload.Entry(new ItemStack(total.getKey()), total.getIntValue()))
			.toList();
		ServerPlayNetworking.send(player, new RecipeItemsPayload(entries));
	}
}
