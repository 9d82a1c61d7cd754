// Stand-in for Minecraft's ClientboundSetCursorItemPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetCursorItemPacket(ItemStack contents) implements Packet<ClientGamePacketListener> {
	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleSetCursorItem(this);
	}
}
