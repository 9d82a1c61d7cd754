// Stand-in for Minecraft's Connection: one end of the in-memory connection between the client and the integrated
// server. What is sent is queued at the other end and handled there on its next tick.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.network.protocol.Packet;

import org.jspecify.annotations.Nullable;

public class Connection {
	private final Queue<Packet<?>> incoming = new ArrayDeque<>();
	private @Nullable Connection peer;
	private @Nullable PacketListener listener;
	private boolean connected = true;

	/** A client end joined to a new server end. */
	public static Connection connectToLocalServer(Connection serverEnd) {
		Connection clientEnd = new Connection();
		clientEnd.peer = serverEnd;
		serverEnd.peer = clientEnd;
		return clientEnd;
	}

	public void setListener(PacketListener listener) {
		this.listener = listener;
	}

	public void send(Packet<?> packet) {
		if (connected && peer != null) peer.incoming.add(packet);
	}

	/** Handles what arrived before this tick. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void tick() {
		for (int waiting = incoming.size(); waiting > 0 && connected; waiting--) {
			((Packet) incoming.remove()).handle(listener);
		}
	}

	public void disconnect() {
		if (!connected) return;
		connected = false;
		if (listener != null) listener.onDisconnect();
		if (peer != null) peer.disconnect();
	}
}
