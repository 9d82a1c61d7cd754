/*
 * Mixin accessor that reads the container screen's private position and size fields, so other code
 * can find where the panel sits.
 */
package de.welvivio.nonsuckingchestaccess.client.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
	@Accessor
	int getLeftPos();

	@Accessor
	int getTopPos();

	@Accessor
	int getImageHeight();

	@Accessor
	int getImageWidth();
}
