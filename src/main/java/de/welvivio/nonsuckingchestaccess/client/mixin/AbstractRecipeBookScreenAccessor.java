/*
 * Mixin accessor that reads the recipe book component that a recipe book screen keeps private; the
 * wildcard leaves its menu type open.
 */
package de.welvivio.nonsuckingchestaccess.client.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractRecipeBookScreen.class)
public interface AbstractRecipeBookScreenAccessor {
	@Accessor
	RecipeBookComponent<?> getRecipeBookComponent();
}
