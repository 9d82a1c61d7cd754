// Stand-in for Minecraft's ServerboundPlaceRecipePacket.
package net.minecraft.network.protocol.game;

import net.minecraft.resources.Identifier;
import net.minecraft.network.protocol.Packet;

/**
 * Unlike the game's packet, which names the recipe by a recipe display id, this one carries an
 * identifier.
 */
public record ServerboundPlaceRecipePacket(int containerId, Identifier recipe, boolean useMaxItems) implements Packet<ServerGamePacketListener> {
	@Override
	public void handle(ServerGamePacketListener listener) {
		listener.handlePlaceRecipe(this);
	}
}
