// Stand-in for Fabric API's PayloadTypeRegistry: the payload types each direction knows, with their codecs.
// Sending encodes a payload with the codec registered for its type; the receiving side decodes it with the same.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry("serverbound");
	private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry("clientbound");

	private final String direction;
	private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();

	private PayloadTypeRegistry(String direction) {
		this.direction = direction;
	}

	public static PayloadTypeRegistry serverboundPlay() {
		return SERVERBOUND;
	}

	public static PayloadTypeRegistry clientboundPlay() {
		return CLIENTBOUND;
	}

	/**
	 * Here register returns nothing, while Fabric API's returns the registered type together with
	 * its codec.
	 */
	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
		if (codecs.putIfAbsent(type.id(), codec) != null) {
			throw new IllegalArgumentException("Payload type " + type.id() + " is registered " + direction + " already");
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public byte[] encode(CustomPacketPayload payload, RegistryAccess registries) {
		StreamCodec codec = codecs.get(payload.type().id());
		if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered " + direction);
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(registries);
		try {
			codec.encode(buf, payload);
			byte[] bytes = new byte[buf.readableBytes()];
			buf.readBytes(bytes);
			return bytes;
		} finally {
			buf.release();
		}
	}

	public CustomPacketPayload decode(Identifier type, byte[] bytes, RegistryAccess registries) {
		StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec = codecs.get(type);
		if (codec == null) throw new IllegalArgumentException("Payload type " + type + " is not registered " + direction);
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(registries);
		try {
			buf.writeBytes(bytes);
			CustomPacketPayload payload = codec.decode(buf);
			if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + type);
			return payload;
		} finally {
			buf.release();
		}
	}

	/** The game stopped: no payload type is known any more. */
	public static void clearAll() {
		SERVERBOUND.codecs.clear();
		CLIENTBOUND.codecs.clear();
	}
}
