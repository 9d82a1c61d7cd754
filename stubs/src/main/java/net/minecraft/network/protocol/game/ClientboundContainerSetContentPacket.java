// Stand-in for Minecraft's ClientboundContainerSetContentPacket.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.network.protocol.Packet;

/**
 * Has no stateId, unlike Minecraft's packet.
 */
public record ClientboundContainerSetContentPacket(int containerId, List<ItemStack> items, ItemStack carriedItem) implements Packet<ClientGamePacketListener> {
	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleContainerContent(this);
	}
}
