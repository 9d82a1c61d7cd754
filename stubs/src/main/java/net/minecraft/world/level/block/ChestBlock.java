// Stand-in for Minecraft's ChestBlock. Chests here all face north, so the left half of a double chest has its
// right half to the east.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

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

	/** Opens the chest, both halves of a double chest as one window; a lock on either half keeps it shut. */
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (!(player instanceof ServerPlayer serverPlayer) || !(level.getBlockEntity(pos) instanceof ChestBlockEntity self)) {
			return InteractionResult.SUCCESS;
		}
		if (!(getContainer(this, state, level, pos, false) instanceof CompoundContainer both)) {
			serverPlayer.openMenu(self);
			return InteractionResult.SUCCESS;
		}
		ChestBlockEntity other = (ChestBlockEntity) level.getBlockEntity(getConnectedBlockPos(pos, state));
		ChestBlockEntity first = state.getValue(TYPE) == ChestType.RIGHT ? self : other;
		ChestBlockEntity second = first == self ? other : self;
		Component title = first.hasCustomName() ? first.getDisplayName()
			: second.hasCustomName() ? second.getDisplayName() : Component.translatable("container.chestDouble");
		serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, opener) -> first.canOpen(opener) && second.canOpen(opener)
			? ChestMenu.sixRows(id, inventory, both) : null, title));
		return InteractionResult.SUCCESS;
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
