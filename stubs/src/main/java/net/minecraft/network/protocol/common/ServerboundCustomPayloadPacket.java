// Stand-in for Minecraft's ServerboundCustomPayloadPacket: a mod payload to the server, encoded by its type's codec.
package net.minecraft.network.protocol.common;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.Identifier;

/**
 * Holds encoded bytes here; the game's packet holds the payload object and encodes it on sending.
 */
public record ServerboundCustomPayloadPacket(Identifier type, byte[] data) implements Packet<ServerGamePacketListener> {
	public static ServerboundCustomPayloadPacket encode(CustomPacketPayload payload, RegistryAccess registries) {
		return new ServerboundCustomPayloadPacket(payload.type().id(), PayloadTypeRegistry.serverboundPlay().encode(payload, registries));
	}

	public CustomPacketPayload decode(RegistryAccess registries) {
		return PayloadTypeRegistry.serverboundPlay().decode(type, data, registries);
	}

	@Override
	public void handle(ServerGamePacketListener listener) {
		listener.handleCustomPayload(this);
	}
}
