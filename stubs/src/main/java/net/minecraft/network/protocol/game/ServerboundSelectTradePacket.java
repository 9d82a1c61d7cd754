// Stand-in for Minecraft's ServerboundSelectTradePacket: the player picked a trade in a merchant's window.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundSelectTradePacket(int item) implements Packet<ServerGamePacketListener> {
	@Override
	public void handle(ServerGamePacketListener listener) {
		listener.handleSelectTrade(this);
	}
}
