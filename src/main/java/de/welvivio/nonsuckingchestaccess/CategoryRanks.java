/*
 * Ranks items by their first position across the creative tabs so that lists can be sorted by
 * category. The table is built when the server starts and cleared when it stops.
 */
package de.welvivio.nonsuckingchestaccess;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CategoryRanks {
	/**
	 * Empty until the server starts, so of then falls back to registry ids alone.
	 */
	private static Map<Item, Integer> ranks = Map.of();

	private CategoryRanks() {}

	public static void register() {
		ServerLifecycleEvents.SERVER_STARTED.register(server -> ranks = build(server));

		ServerLifecycleEvents.SERVER_STOPPING.register(server -> ranks = Map.of());
	}

	// Items missing from the creative tabs are ranked after all tab items, in registry order
	public static int of(ItemStack stack) {
		Integer rank = ranks.get(stack.getItem());
		// With 500 ranked items, an unlisted item with registry id 12 gets 512, which always
		// places it after every ranked item.
		return rank != null ? rank : ranks.size() + BuiltInRegistries.ITEM.getId(stack.getItem());
	}

	private static Map<Item, Integer> build(MinecraftServer server) {
		Map<Item, Integer> built = new HashMap<>();

		try {
			// Fills the tab contents for this server's enabled features and registries before they
			// are read.
			CreativeModeTabs.tryRebuildTabContents(server.getWorldData().enabledFeatures(), false, server.registryAccess());

			for (CreativeModeTab tab : CreativeModeTabs.tabs()) {
				for (ItemStack stack : tab.getDisplayItems()) {
					// putIfAbsent keeps an item's first position when it shows up in several tabs,
					// and built.size() hands out consecutive ranks 0, 1, 2 and so on.
					built.putIfAbsent(stack.getItem(), built.size());
				}
			}

			return built;
		} catch (RuntimeException e) {
			NonSuckingChestAccess.LOGGER.warn("Could not build the creative tabs, sorting by category falls back to the registry order", e);
			return Map.of();
		}
	}

}
