// Stand-in for Fabric API's ServerPlayNetworking: the server's payload receivers, and sending payloads to players.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	/** Answers false, registering nothing, when the type has a receiver already. */
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		player.connection.send(ClientboundCustomPayloadPacket.encode(payload, player.registryAccess()));
	}

	/** The payload types the server can receive, as it tells a client joining. */
	public static Set<Identifier> channels() {
		return Set.copyOf(RECEIVERS.keySet());
	}

	/** Whether the player's client has a receiver for the type. */
	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return player.connection.remoteChannels().contains(type.id());
	}

	/** Hands a received payload to its receiver; a payload nobody receives is dropped, as Fabric drops it. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void receive(ServerPlayer player, CustomPacketPayload payload) {
		PlayPayloadHandler handler = RECEIVERS.get(payload.type().id());
		if (handler == null) return;
		// Runs the receiver at once on the calling thread; Fabric runs play payload receivers on
		// the server thread.
		handler.receive(payload, new Context() {
			@Override
			public ServerPlayer player() {
				return player;
			}

			@Override
			public PacketSender responseSender() {
				return answer -> send(player, answer);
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
		ServerPlayer player();

		PacketSender responseSender();
	}
}
