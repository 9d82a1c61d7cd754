// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();

	private ClientPlayNetworking() {
	}

	/** Answers false, registering nothing, when the type has a receiver already. */
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	/** The payload types the client can receive, as it tells the server when joining. */
	public static Set<Identifier> channels() {
		return Set.copyOf(RECEIVERS.keySet());
	}

	/** Hands a received payload to its receiver; a payload nobody receives is dropped. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void receive(ClientPacketListener connection, CustomPacketPayload payload) {
		PlayPayloadHandler handler = RECEIVERS.get(payload.type().id());
		if (handler == null) return;
		handler.receive(payload, new Context() {
			@Override
			public LocalPlayer player() {
				return connection.player();
			}

			@Override
			public PacketSender responseSender() {
				return answer -> connection.send(ServerboundCustomPayloadPacket.encode(answer, connection.registryAccess()));
			}
		});
	}

	/** The game stopped: no receivers any more. */
	public static void clearAll() {
		RECEIVERS.clear();
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public interface Context {
		LocalPlayer player();

		PacketSender responseSender();
	}
}
