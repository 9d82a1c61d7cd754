// Stand-in for Minecraft's ClientboundCustomPayloadPacket: a mod payload to the client, encoded by its type's codec.
package net.minecraft.network.protocol.common;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.Identifier;

/**
 * Holds encoded bytes here; the game's packet holds the payload object and encodes it on sending.
 */
public record ClientboundCustomPayloadPacket(Identifier type, byte[] data) implements Packet<ClientGamePacketListener> {
	public static ClientboundCustomPayloadPacket encode(CustomPacketPayload payload, RegistryAccess registries) {
		return new ClientboundCustomPayloadPacket(payload.type().id(), PayloadTypeRegistry.clientboundPlay().encode(payload, registries));
	}

	public CustomPacketPayload decode(RegistryAccess registries) {
		return PayloadTypeRegistry.clientboundPlay().decode(type, data, registries);
	}

	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleCustomPayload(this);
	}
}
