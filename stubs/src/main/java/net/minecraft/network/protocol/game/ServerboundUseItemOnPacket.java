// Stand-in for Minecraft's ServerboundUseItemOnPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.network.protocol.Packet;

/**
 * Carries only the hit; the game's packet also holds the hand and a sequence number.
 */
public record ServerboundUseItemOnPacket(BlockHitResult hitResult) implements Packet<ServerGamePacketListener> {
	@Override
	public void handle(ServerGamePacketListener listener) {
		listener.handleUseItemOn(this);
	}
}
