/*
 * Runs after a shulker box computes its drops and passes the broken box's block entity and that
 * drop list to the favorites for marking.
 */
package de.welvivio.nonsuckingchestaccess.mixin;

import de.welvivio.nonsuckingchestaccess.Favorites;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets the favorites mark the drops of a broken shulker box. */
@Mixin(ShulkerBoxBlock.class)
public abstract class ShulkerDropMixin {
	/**
	 * RETURN injects after the drop list is built, so markDrops receives the very list the game
	 * goes on to use.
	 */
	@Inject(method = "getDrops", at = @At("RETURN"))
	private void nonsuckingchestaccess$keepStar(BlockState state, LootParams.Builder params,
			CallbackInfoReturnable<List<ItemStack>> info) {
		// When the optional block entity parameter is absent, the drops pass through unmarked.
		if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof BlockEntity block) {
			Favorites.markDrops(block, info.getReturnValue());
		}
	}
}
