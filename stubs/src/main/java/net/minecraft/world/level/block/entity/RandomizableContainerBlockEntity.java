// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container that may still hold an unrolled loot
// table, rolled into its slots the first time they are looked at.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.SeededContainerLoot;

import org.jspecify.annotations.Nullable;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
	protected @Nullable ResourceKey<LootTable> lootTable;
	protected long lootTableSeed;

	protected RandomizableContainerBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
	}

	public @Nullable ResourceKey<LootTable> getLootTable() {
		return lootTable;
	}

	public void setLootTable(@Nullable ResourceKey<LootTable> lootTable, long seed) {
		this.lootTable = lootTable;
		this.lootTableSeed = seed;
	}

	/** Rolls the loot table into the slots, once. */
	public void unpackLootTable(@Nullable Player player) {
		// The player argument is ignored: Minecraft fires the loot-generation trigger for a server
		// player and rolls with its luck, while this stub rolls from the seed alone.
		if (lootTable != null && level instanceof ServerLevel serverLevel) {
			LootTable table = serverLevel.getServer().reloadableRegistries().getLootTable(lootTable);
			lootTable = null;
			table.fill(this, lootTableSeed);
			setChanged();
		}
	}

	@Override
	public boolean isEmpty() {
		unpackLootTable(null);
		return super.isEmpty();
	}

	@Override
	public ItemStack getItem(int slot) {
		unpackLootTable(null);
		return super.getItem(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		unpackLootTable(null);
		return super.removeItem(slot, amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		unpackLootTable(null);
		return super.removeItemNoUpdate(slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		unpackLootTable(null);
		super.setItem(slot, stack);
	}

	@Override
	protected void collectImplicitComponents(DataComponentMap.Builder builder) {
		super.collectImplicitComponents(builder);
		if (lootTable != null) builder.set(DataComponents.CONTAINER_LOOT, new SeededContainerLoot(lootTable, lootTableSeed));
	}

	@Override
	protected void applyImplicitComponents(DataComponentGetter from) {
		super.applyImplicitComponents(from);
		SeededContainerLoot loot = from.get(DataComponents.CONTAINER_LOOT);
		if (loot != null) setLootTable(loot.lootTable(), loot.seed());
	}
}
