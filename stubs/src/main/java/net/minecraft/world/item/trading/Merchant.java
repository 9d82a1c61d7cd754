// Stand-in for Minecraft's Merchant: who trades in a merchant window.
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;

public interface Merchant {
	MerchantOffers getOffers();

	boolean stillValid(Player player);
}
