package de.welvivio.nonsuckingchestaccess.mixin;

import de.welvivio.nonsuckingchestaccess.BlockPicker;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When the player picks an item they do not carry, the picker first tries to
 * fetch it from containers; vanilla's own behaviour remains when that fails.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class PickBlockMixin {
	@Shadow
	public ServerPlayer player;

	@Inject(method = "tryPickItem", at = @At("HEAD"), cancellable = true)
	private void nonsuckingchestaccess$pickFromContainers(ItemStack wanted, CallbackInfo ci) {
		// Spectators, disabled items, infinite materials, and items already in the inventory all
		// fall through to vanilla.
		if (!player.isSpectator()
				&& wanted.isItemEnabled(player.level().enabledFeatures())
				&& !player.hasInfiniteMaterials()
				&& player.getInventory().findSlotMatchingItem(wanted) == Inventory.NOT_FOUND_INDEX
				&& BlockPicker.pick(player, wanted)) {
			// Cancels only when the picker succeeded; otherwise vanilla's pick runs unchanged.
			ci.cancel();
		}
	}
}
