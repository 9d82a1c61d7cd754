/*
 * Hooks the start of the game's block placement callback and runs two independent checks against
 * the block entity at the placed position.
 */
package de.welvivio.nonsuckingchestaccess.mixin;

import de.welvivio.nonsuckingchestaccess.ContainerNames;
import de.welvivio.nonsuckingchestaccess.ContainerTrust;
import de.welvivio.nonsuckingchestaccess.Favorites;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When a player places a storage container, marks it seen and hands the placing
 * stack to the favorites; on the server, a container named by its item is
 * marked as such.
 */
@Mixin(Block.class)
public abstract class BlockPlacedMixin {
	/**
	 * Injected into Block's own setPlacedBy, so it runs only when a subclass's placement path
	 * reaches that method.
	 */
	@Inject(method = "setPlacedBy", at = @At("HEAD"))
	private void nonsuckingchestaccess$markPlaced(Level level, BlockPos pos, BlockState state,
			@Nullable LivingEntity by, ItemStack itemStack, CallbackInfo info) {
		// Only server players qualify, so placement on the client and placement by other entities
		// skip the seen mark and the favorites; the block entity must also count as storage.
		if (by instanceof ServerPlayer player
				&& level.getBlockEntity(pos) instanceof BlockEntity container
				&& ContainerTrust.isStorage(container)) {
			ContainerTrust.markSeen(container);
			Favorites.placed(player, container, itemStack);
		}
		// Runs for any placer, including none, but only on the server and only for a custom-named
		// stack; the block entity is looked up again because the earlier pattern variable is
		// scoped to the first if.
		if (!level.isClientSide()
				&& itemStack.has(DataComponents.CUSTOM_NAME)
				&& level.getBlockEntity(pos) instanceof BlockEntity container
				&& ContainerNames.dropsListNames(container)) {
			ContainerNames.markNameFromItem(container);
		}
	}
}
