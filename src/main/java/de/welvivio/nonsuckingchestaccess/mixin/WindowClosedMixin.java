package de.welvivio.nonsuckingchestaccess.mixin;

import de.welvivio.nonsuckingchestaccess.Loans;
import de.welvivio.nonsuckingchestaccess.Trash;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When a window closes on the server, while it is still the open one, the
 * trash is emptied and the loans are given back or forgotten.
 */
@Mixin(ServerPlayer.class)
public abstract class WindowClosedMixin {
	@Inject(method = "doCloseContainer", at = @At("HEAD"))
	private void nonsuckingchestaccess$windowClosed(CallbackInfo info) {
		ServerPlayer player = (ServerPlayer) (Object) this;
		Trash.windowClosed(player);
		Loans.windowClosed(player);
	}
}
