// Stand-in for Minecraft's ServerboundPickItemFromBlockPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ServerboundPickItemFromBlockPacket(BlockPos pos, boolean includeData) implements Packet<ServerGamePacketListener> {
	@Override
	public void handle(ServerGamePacketListener listener) {
		listener.handlePickItemFromBlock(this);
	}
}
