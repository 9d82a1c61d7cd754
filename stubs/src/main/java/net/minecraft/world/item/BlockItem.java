// Stand-in for Minecraft's BlockItem: the item that places a block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	/** Places the block at the position, as the player does; the stack loses the item unless the player has infinite materials. */
	public InteractionResult place(Level level, BlockPos pos, Player player, ItemStack stack) {
		if (!level.getBlockState(pos).isAir()) return InteractionResult.FAIL;
		BlockState state = block.defaultBlockState();
		level.setBlockAndUpdate(pos, state);
		block.setPlacedBy(level, pos, state, player, stack);
		if (!player.hasInfiniteMaterials()) stack.shrink(1);
		return InteractionResult.SUCCESS;
	}

	@Override
	public String getDescriptionId() {
		return block.getDescriptionId();
	}

	@Override
	public boolean canFitInsideContainerItems() {
		return !(block instanceof ShulkerBoxBlock);
	}
}
