// Stand-in for Minecraft's PacketListener: the side of a connection that handles what arrives.
package net.minecraft.network;

public interface PacketListener {
	/** The connection is gone. */
	void onDisconnect();
}
