// Stand-in for Minecraft's ServerboundPlayerActionPacket: the player starts or finishes breaking a block.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ServerboundPlayerActionPacket(Action action, BlockPos pos) implements Packet<ServerGamePacketListener> {
	@Override
	public void handle(ServerGamePacketListener listener) {
		listener.handlePlayerAction(this);
	}

	public enum Action {
		START_DESTROY_BLOCK,
		STOP_DESTROY_BLOCK
	}
}
