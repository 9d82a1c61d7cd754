// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of one player's connection.
package net.minecraft.server.network;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
	/** The channel on which a client names the payload types it can receive, separated by NUL. */
	public static final Identifier REGISTER_CHANNELS = Identifier.withDefaultNamespace("register");

	public ServerPlayer player;
	private final MinecraftServer server;
	private final Connection connection;
	private final Set<Identifier> remoteChannels = new HashSet<>();

	public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
		this.server = server;
		this.connection = connection;
		this.player = player;
		player.connection = this;
		connection.setListener(this);
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public void send(Packet<?> packet) {
		connection.send(packet);
	}

	/** The payload types the client can receive. */
	public Set<Identifier> remoteChannels() {
		return remoteChannels;
	}

	public void tick() {
		connection.tick();
	}

	public void disconnect() {
		connection.disconnect();
	}

	@Override
	public void handleCustomPayload(ServerboundCustomPayloadPacket packet) {
		if (packet.type().equals(REGISTER_CHANNELS)) {
			for (String channel : new String(packet.data(), StandardCharsets.UTF_8).split("\0")) {
				if (!channel.isEmpty()) remoteChannels.add(Identifier.parse(channel));
			}
			return;
		}
		ServerPlayNetworking.receive(player, packet.decode(player.registryAccess()));
	}

	@Override
	public void handleContainerClose(ServerboundContainerClosePacket packet) {
		player.doCloseContainer();
	}

	@Override
	public void onDisconnect() {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, server);
		server.getPlayerList().remove(player);
	}
}
