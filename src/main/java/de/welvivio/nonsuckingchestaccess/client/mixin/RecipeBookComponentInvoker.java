/*
 * Mixin invoker that calls the recipe book component's private updateStackedContents method; the
 * prefixed name keeps it apart from the target class's own members.
 */
package de.welvivio.nonsuckingchestaccess.client.mixin;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(RecipeBookComponent.class)
public interface RecipeBookComponentInvoker {
	@Invoker("updateStackedContents")
	void nonsuckingchestaccess$updateStackedContents();
}
