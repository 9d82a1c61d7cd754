// Stand-in for the game mode change of Minecraft's ClientboundGameEventPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.world.level.GameType;
import net.minecraft.network.protocol.Packet;

public record ClientboundGameModePacket(GameType gameType) implements Packet<ClientGamePacketListener> {
	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleGameMode(this);
	}
}
