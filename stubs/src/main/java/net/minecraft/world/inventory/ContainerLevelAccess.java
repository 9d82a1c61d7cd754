// Stand-in for Minecraft's ContainerLevelAccess: the block a workstation window was opened at, if any.
package net.minecraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

public record ContainerLevelAccess(@Nullable Level level, @Nullable BlockPos pos) {
	/** Opened at no block: the client's copy of a window. */
	public static final ContainerLevelAccess NULL = new ContainerLevelAccess(null, null);

	public static ContainerLevelAccess create(Level level, BlockPos pos) {
		return new ContainerLevelAccess(level, pos);
	}

	/** Whether the block is still there and the player close enough; always for no block. */
	public boolean stillValid(Player player, Block block) {
		return level == null || level.getBlockState(pos).is(block) && pos.distToCenterSqr(player.position()) <= 64.0;
	}
}
