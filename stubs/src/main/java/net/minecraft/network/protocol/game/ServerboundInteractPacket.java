// Stand-in for Minecraft's ServerboundInteractPacket: the player right-clicks an entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundInteractPacket(int entityId) implements Packet<ServerGamePacketListener> {
	@Override
	public void handle(ServerGamePacketListener listener) {
		listener.handleInteract(this);
	}
}
