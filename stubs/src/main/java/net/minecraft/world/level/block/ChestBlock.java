// Stand-in for Minecraft's ChestBlock. Chests here all face north, so the left half of a double chest has its
// right half to the east.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

public class ChestBlock extends Block implements EntityBlock {
	public static final EnumProperty<ChestType> TYPE = EnumProperty.create("type", ChestType.class);

	public ChestBlock() {
		super(List.of(TYPE));
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ChestBlockEntity(pos, state);
	}

	public static BlockPos getConnectedBlockPos(BlockPos pos, BlockState state) {
		return state.getValue(TYPE) == ChestType.LEFT ? pos.east() : pos.west();
	}

	/**
	 * The chest's container: both halves of a double chest joined, the right half first, or the chest alone.
	 * Null when the block holds no chest.
	 */
	public static @Nullable Container getContainer(ChestBlock chest, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
		if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity self)) return null;
		if (state.getValue(TYPE) == ChestType.SINGLE) return self;
		BlockPos otherPos = getConnectedBlockPos(pos, state);
		BlockState otherState = level.getBlockState(otherPos);
		if (!otherState.is(chest) || otherState.getValue(TYPE) == ChestType.SINGLE || otherState.getValue(TYPE) == state.getValue(TYPE)
			|| !(level.getBlockEntity(otherPos) instanceof ChestBlockEntity other)) {
			return self;
		}
		return state.getValue(TYPE) == ChestType.RIGHT ? new CompoundContainer(self, other) : new CompoundContainer(other, self);
	}
}
