// Stand-in for Minecraft's ClientboundContainerSetSlotPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;
import net.minecraft.network.protocol.Packet;

/**
 * Unlike the game's packet, no state id.
 */
public record ClientboundContainerSetSlotPacket(int containerId, int slot, ItemStack item) implements Packet<ClientGamePacketListener> {
	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleContainerSetSlot(this);
	}
}
