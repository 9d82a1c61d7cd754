package de.welvivio.nonsuckingchestaccess.client.mixin;

import de.welvivio.nonsuckingchestaccess.client.RecipeItems;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.RecipeBookMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * When the recipe book counts what its window's grid holds, the items the
 * server reported from nearby containers are counted along.
 */
@Mixin(RecipeBookComponent.class)
public abstract class RecipeBookCountMixin {
	@Redirect(method = "updateStackedContents", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/world/inventory/RecipeBookMenu;fillCraftSlotsStackedContents(Lnet/minecraft/world/entity/player/StackedItemContents;)V"))
	private void nonsuckingchestaccess$countContainers(RecipeBookMenu menu, StackedItemContents contents) {
		menu.fillCraftSlotsStackedContents(contents);
		RecipeItems.addTo(menu, contents);
	}
}
