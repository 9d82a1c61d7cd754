// Stand-in for Minecraft's ShulkerBoxBlock: a box that keeps its contents, name and lock when broken.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class ShulkerBoxBlock extends Block implements EntityBlock {
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// Unlike the game's box, a blocked lid does not keep it shut here, and opening awards no
		// statistic and angers no piglins.
		if (level.getBlockEntity(pos) instanceof MenuProvider provider && player instanceof ServerPlayer serverPlayer) {
			serverPlayer.openMenu(provider);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ShulkerBoxBlockEntity(pos, state);
	}

	/** The box as an item, with the components the game's loot table copies from its block entity. */
	@Override
	public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
		List<ItemStack> drops = new ArrayList<>();
		ItemStack drop = new ItemStack(this);
		if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof BlockEntity blockEntity) {
			copyComponents(drop, blockEntity.collectComponents(), List.of(
				DataComponents.CUSTOM_NAME, DataComponents.CONTAINER, DataComponents.LOCK, DataComponents.CONTAINER_LOOT));
		}
		drops.add(drop);
		return drops;
	}
}
