// Stand-in for Minecraft's ReloadableServerRegistries: what the server's data packs hold that the stand-in needs -
// its loot tables.
package net.minecraft.server;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
	public static final ResourceKey<LootTable> SIMPLE_DUNGEON = ResourceKey.create(Registries.LOOT_TABLE,
		Identifier.withDefaultNamespace("chests/simple_dungeon"));

	private ReloadableServerRegistries() {
	}

	public static final class Holder {
		private final Map<ResourceKey<LootTable>, LootTable> lootTables = Map.of(SIMPLE_DUNGEON,
			new LootTable(List.of(new ItemStack(Items.BREAD, 3), new ItemStack(Items.GOLD_INGOT, 2), new ItemStack(Items.REDSTONE, 5))));

		/** The loot table under the key; an unknown key rolls nothing, as in the game. */
		public LootTable getLootTable(ResourceKey<LootTable> key) {
			return lootTables.getOrDefault(key, new LootTable(List.of()));
		}
	}
}
