// Stand-in for Minecraft's Block: one kind of block, what placing it from an item does and what it drops.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class Block implements ItemLike {
	private final BlockState defaultState;

	public Block() {
		this(List.of());
	}

	protected Block(List<Property<?>> properties) {
		this.defaultState = BlockState.initial(this, properties);
	}

	public final BlockState defaultBlockState() {
		return defaultState;
	}

	public boolean isAir() {
		return this == Blocks.AIR;
	}

	@Override
	public Item asItem() {
		for (Item item : BuiltInRegistries.ITEM) {
			if (item instanceof BlockItem blockItem && blockItem.getBlock() == this) return item;
		}
		return Items.AIR;
	}

	public static Block byItem(@Nullable Item item) {
		return item instanceof BlockItem blockItem ? blockItem.getBlock() : Blocks.AIR;
	}

	public String getDescriptionId() {
		return BuiltInRegistries.BLOCK.getKey(this).toLanguageKey("block");
	}

	public Component getName() {
		return Component.translatable(getDescriptionId());
	}

	/** The player uses the block with an empty hand or an item that does nothing to it; containers open. */
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	/** The stack picking this block gives; with its block entity's data if asked for. */
	public ItemStack getCloneItemStack(Level level, BlockPos pos, boolean includeData) {
		ItemStack stack = new ItemStack(this);
		if (includeData && level.getBlockEntity(pos) instanceof BlockEntity blockEntity) stack.applyComponents(blockEntity.collectComponents());
		return stack;
	}

	/** A block was placed from this stack: its block entity takes the stack's components. */
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity by, ItemStack itemStack) {
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (blockEntity != null) {
			blockEntity.applyComponentsFromItemStack(itemStack);
		}
	}

	/** The block's item; a block entity's custom name goes with it, as the game's loot tables copy it. */
	public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
		List<ItemStack> drops = new ArrayList<>();
		ItemStack drop = new ItemStack(this);
		if (drop.isEmpty()) return drops;
		if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof BlockEntity blockEntity) {
			drop.set(DataComponents.CUSTOM_NAME, blockEntity.collectComponents().get(DataComponents.CUSTOM_NAME));
		}
		drops.add(drop);
		return drops;
	}

	/** Copies the listed components of the block entity onto the drop. */
	protected static void copyComponents(ItemStack drop, DataComponentMap from, List<net.minecraft.core.component.DataComponentType<?>> types) {
		for (var type : types) copy(drop, from, type);
	}

	private static <T> void copy(ItemStack drop, DataComponentMap from, net.minecraft.core.component.DataComponentType<T> type) {
		drop.set(type, from.get(type));
	}

	@Override
	public String toString() {
		return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
	}
}
