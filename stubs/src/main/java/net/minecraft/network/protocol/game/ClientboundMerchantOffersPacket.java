// Stand-in for Minecraft's ClientboundMerchantOffersPacket: the trades of the merchant window just opened.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.trading.MerchantOffers;

public record ClientboundMerchantOffersPacket(int containerId, MerchantOffers offers) implements Packet<ClientGamePacketListener> {
	@Override
	public void handle(ClientGamePacketListener listener) {
		listener.handleMerchantOffers(this);
	}
}
