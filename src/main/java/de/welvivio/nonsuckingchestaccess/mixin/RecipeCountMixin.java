package de.welvivio.nonsuckingchestaccess.mixin;

import de.welvivio.nonsuckingchestaccess.RecipeSupply;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.StackedItemContents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Once the inventory has been counted for placing a recipe, the nearby
 * containers are counted too.
 */
@Mixin(Inventory.class)
public abstract class RecipeCountMixin {
	@Inject(method = "fillStackedContents", at = @At("TAIL"))
	private void nonsuckingchestaccess$countContainers(StackedItemContents contents, CallbackInfo info) {
		RecipeSupply.count((Inventory) (Object) this, contents);
	}
}
