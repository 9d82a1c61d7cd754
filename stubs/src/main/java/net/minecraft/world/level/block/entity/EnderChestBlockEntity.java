// Stand-in for Minecraft's EnderChestBlockEntity: no slots of its own; it opens the player's ender chest inventory.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class EnderChestBlockEntity extends BlockEntity {
	public EnderChestBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
	}
}
