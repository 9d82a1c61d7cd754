// Stand-in for Minecraft's ClientboundRecipeBookAddPacket: the recipes the player's recipe book shows.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.crafting.RecipeHolder;

public record ClientboundRecipeBookAddPacket(List<RecipeHolder<?>> recipes) implements Packet<ClientGamePacketListener> {
	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleRecipeBookAdd(this);
	}
}
