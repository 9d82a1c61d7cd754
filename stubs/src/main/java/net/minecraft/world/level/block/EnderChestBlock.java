// Stand-in for Minecraft's EnderChestBlock: opens each player's own ender chest inventory.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class EnderChestBlock extends Block implements EntityBlock {
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// Unlike the game, a solid block above does not keep the chest shut here, and opening
		// awards no statistic and angers no piglins.
		if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof EnderChestBlockEntity chest) {
			PlayerEnderChestContainer inventory = player.getEnderChestInventory();
			inventory.setActiveChest(chest);
			serverPlayer.openMenu(new SimpleMenuProvider((id, own, opener) -> ChestMenu.threeRows(id, own, inventory),
				Component.translatable("container.enderchest")));
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new EnderChestBlockEntity(pos, state);
	}
}
