// Stand-in for Minecraft's ServerboundClientInformationPacket: the client's options the server acts on.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundClientInformationPacket(int viewDistance) implements Packet<ServerGamePacketListener> {
	@Override
	public void handle(ServerGamePacketListener listener) {
		listener.handleClientInformation(this);
	}
}
