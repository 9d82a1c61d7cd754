/*
 * Mixin accessor that reads the merchant screen's private scroll offset into its list of trades.
 */
package de.welvivio.nonsuckingchestaccess.client.mixin;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MerchantScreen.class)
public interface MerchantScreenAccessor {
	@Accessor
	int getScrollOff();
}
