// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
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

	/** Sends the payload to the server the client is connected to. */
	public static void send(CustomPacketPayload payload) {
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		if (connection == null) throw new IllegalStateException("Cannot send " + payload.type().id() + " while not in a world");
		connection.send(ServerboundCustomPayloadPacket.encode(payload, connection.registryAccess()));
	}

	/** Whether the server the client is connected to has a receiver for the type. */
	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		return connection != null && connection.remoteChannels().contains(type.id());
	}

	/** Hands a received payload to its receiver; a payload nobody receives is dropped. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void receive(Minecraft client, ClientPacketListener connection, CustomPacketPayload payload) {
		PlayPayloadHandler handler = RECEIVERS.get(payload.type().id());
		if (handler == null) return;
		handler.receive(payload, new Context() {
			@Override
			public Minecraft client() {
				return client;
			}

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
		Minecraft client();

		LocalPlayer player();

		PacketSender responseSender();
	}
}
