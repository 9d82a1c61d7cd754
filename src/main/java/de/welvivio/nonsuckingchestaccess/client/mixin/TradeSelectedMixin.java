package de.welvivio.nonsuckingchestaccess.client.mixin;

import de.welvivio.nonsuckingchestaccess.client.TradeMarks;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Once a trade is selected in the merchant's window, its payment is also
 * filled from the nearby containers.
 */
@Mixin(MerchantScreen.class)
public abstract class TradeSelectedMixin {
	@Shadow
	private int shopItem;

	@Inject(method = "postButtonClick", at = @At("TAIL"))
	private void nonsuckingchestaccess$fillFromContainers(CallbackInfo info) {
		TradeMarks.selected(shopItem);
	}
}
