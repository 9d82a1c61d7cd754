// Stand-in for Minecraft's ServerGamePacketListener: what the server does with each packet of a client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;

public interface ServerGamePacketListener extends PacketListener {
	void handleCustomPayload(ServerboundCustomPayloadPacket packet);

	void handleContainerClose(ServerboundContainerClosePacket packet);

	void handleUseItemOn(ServerboundUseItemOnPacket packet);

	void handlePlayerAction(ServerboundPlayerActionPacket packet);

	void handlePickItemFromBlock(ServerboundPickItemFromBlockPacket packet);

	void handlePlaceRecipe(ServerboundPlaceRecipePacket packet);

	void handleSelectTrade(ServerboundSelectTradePacket packet);

	void handleClientInformation(ServerboundClientInformationPacket packet);

	void handleInteract(ServerboundInteractPacket packet);
}
