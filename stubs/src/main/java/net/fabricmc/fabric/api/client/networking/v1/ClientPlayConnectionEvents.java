// Stand-in for Fabric API's ClientPlayConnectionEvents: the client joined a world or left it.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
	/**
	 * Fabric API also has an INIT event ahead of JOIN, which this stub lacks.
	 */
	public static final Event<Join> JOIN = Event.create(listeners -> (handler, sender, client) ->
		listeners.forEach(l -> l.onPlayReady(handler, sender, client)));
	public static final Event<Disconnect> DISCONNECT = Event.create(listeners -> (handler, client) ->
		listeners.forEach(l -> l.onPlayDisconnect(handler, client)));

	private ClientPlayConnectionEvents() {
	}

	@FunctionalInterface
	public interface Join {
		void onPlayReady(ClientPacketListener handler, PacketSender sender, Minecraft client);
	}

	@FunctionalInterface
	public interface Disconnect {
		void onPlayDisconnect(ClientPacketListener handler, Minecraft client);
	}
}
