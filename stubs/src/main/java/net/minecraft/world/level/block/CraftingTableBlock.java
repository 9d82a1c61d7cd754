// Stand-in for Minecraft's CraftingTableBlock: opens a crafting window at the table.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Unlike the game's crafting table, opening it here awards the player no interaction statistic.
 */
public class CraftingTableBlock extends Block {
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, opener) ->
				new CraftingMenu(id, inventory, ContainerLevelAccess.create(level, pos)), Component.translatable("container.crafting")));
		}
		return InteractionResult.SUCCESS;
	}
}
