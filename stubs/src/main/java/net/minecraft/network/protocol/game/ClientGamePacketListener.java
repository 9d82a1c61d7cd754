// Stand-in for Minecraft's ClientGamePacketListener: what the client does with each packet of the server.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;

public interface ClientGamePacketListener extends PacketListener {
	void handleLogin(ClientboundLoginPacket packet);

	void handleCustomPayload(ClientboundCustomPayloadPacket packet);

	void handleContainerContent(ClientboundContainerSetContentPacket packet);

	void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet);

	void handleSetCursorItem(ClientboundSetCursorItemPacket packet);

	void handleContainerSetData(ClientboundContainerSetDataPacket packet);

	void handleOpenScreen(ClientboundOpenScreenPacket packet);

	void handleContainerClose(ClientboundContainerClosePacket packet);

	void handleSetHeldSlot(ClientboundSetHeldSlotPacket packet);

	void handleSetActionBarText(ClientboundSetActionBarTextPacket packet);

	/**
	 * Minecraft's listener has handleGameEvent here instead, which takes every game event, not
	 * only a game mode change.
	 */
	void handleGameMode(ClientboundGameModePacket packet);

	void handleRecipeBookAdd(ClientboundRecipeBookAddPacket packet);

	void handleMerchantOffers(ClientboundMerchantOffersPacket packet);
}
