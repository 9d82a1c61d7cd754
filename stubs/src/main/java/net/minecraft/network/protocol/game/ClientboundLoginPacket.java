// Stand-in for Minecraft's ClientboundLoginPacket.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.network.protocol.Packet;

/**
 * Minecraft's holds no UUID, position or feature flags.
 */
public record ClientboundLoginPacket(UUID uuid, GameType gameType, Vec3 position, FeatureFlagSet enabledFeatures) implements Packet<ClientGamePacketListener> {
	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleLogin(this);
	}
}
