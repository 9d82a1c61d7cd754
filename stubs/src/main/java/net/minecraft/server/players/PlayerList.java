// Stand-in for Minecraft's PlayerList: the players on the server, and how one joins.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundRecipeBookAddPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public List<ServerPlayer> getPlayers() {
		// The game hands out its live list; this gives a copy.
		return List.copyOf(players);
	}

	/**
	 * The player joins over the connection: the client learns which payloads the server takes, then of the world,
	 * then the server's windows sync.
	 */
	public void placeNewPlayer(Connection connection, ServerPlayer player) {
		ServerGamePacketListenerImpl listener = new ServerGamePacketListenerImpl(server, connection, player);
		players.add(player);
		player.level().addFreshEntity(player);
		String channels = ServerPlayNetworking.channels().stream().map(Object::toString).collect(Collectors.joining("\0"));
		// The game's player list sends no such payload; here the channel list goes out before the
		// login packet.
		listener.send(new ClientboundCustomPayloadPacket(ServerGamePacketListenerImpl.REGISTER_CHANNELS, channels.getBytes(StandardCharsets.UTF_8)));
		listener.send(new ClientboundLoginPacket(player.getUUID(), player.gameMode(), player.position(), player.level().enabledFeatures()));
		// Every recipe is sent here; the game sends only those the player's recipe book has
		// unlocked.
		listener.send(new ClientboundRecipeBookAddPacket(List.copyOf(server.getRecipeManager().getRecipes())));
		player.initInventoryMenu();
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(listener, payload -> ServerPlayNetworking.send(player, payload), server);
	}

	public void remove(ServerPlayer player) {
		players.remove(player);
		player.discard();
	}
}
