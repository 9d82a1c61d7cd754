// Stand-in for Minecraft's PackType: resource packs of the client, data packs of the server.
package net.minecraft.server.packs;

public enum PackType {
	CLIENT_RESOURCES,
	SERVER_DATA
}
