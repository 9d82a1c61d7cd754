/*
 * When moving an ingredient into the crafting grid fails, RecipeSupply is asked to take it from
 * nearby containers instead. RecipeSupply is also told when a whole recipe placing has returned.
 */
package de.welvivio.nonsuckingchestaccess.mixin;

import de.welvivio.nonsuckingchestaccess.RecipeSupply;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.recipebook.ServerPlaceRecipe;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * An ingredient the inventory lacks is taken from the nearby containers
 * while a recipe is placed; the placing ends with the method.
 */
@Mixin(ServerPlaceRecipe.class)
public abstract class RecipePlaceMixin {
	@Inject(method = "moveItemToGrid", at = @At("RETURN"), cancellable = true)
	private void nonsuckingchestaccess$takeFromContainers(Slot slot, Holder<Item> item, int count,
			CallbackInfoReturnable<Integer> info) {
		// Only a result of -1 is handed on to RecipeSupply; any other result from the game is kept
		// as it is.
		if (info.getReturnValue() == -1) {
			int missing = RecipeSupply.take(slot, item, count);
			// If take also gives -1, the original -1 stays as the return value; otherwise the
			// count it returns replaces it.
			if (missing != -1) {
				info.setReturnValue(missing);
			}
		}
	}

	@Inject(method = "placeRecipe", at = @At("RETURN"))
	private static void nonsuckingchestaccess$placingDone(int gridWidth, int gridHeight, List<Slot> inputGridSlots,
			Inventory inventory, RecipeHolder<ShapedRecipe> recipe, boolean useMaxItems, CallbackInfo info) {
		// This runs on every return of placeRecipe, after all of that placing's moveItemToGrid
		// calls.
		RecipeSupply.placingDone();
	}
}
