// Stand-in for Minecraft's Villager: a merchant in the world whose trades open when a player interacts with it.
package net.minecraft.world.entity.npc;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundMerchantOffersPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class Villager extends LivingEntity implements Merchant {
	private MerchantOffers offers = new MerchantOffers();
	private @Nullable Player tradingPlayer;

	public Villager(Level level) {
		super(level);
	}

	@Override
	public MerchantOffers getOffers() {
		return offers;
	}

	public void setOffers(MerchantOffers offers) {
		this.offers = offers;
	}

	/** Trades with the player: the merchant window opens and the client learns the offers. */
	public void startTrading(ServerPlayer player) {
		tradingPlayer = player;
		OptionalInt window = player.openMenu(new SimpleMenuProvider((id, inventory, opener) -> new MerchantMenu(id, inventory, this),
			Component.translatable("entity.minecraft.villager")));
		window.ifPresent(id -> player.connection.send(new ClientboundMerchantOffersPacket(id, offers.copy())));
	}

	@Override
	public boolean stillValid(Player player) {
		return tradingPlayer == player && isAlive() && position().distanceToSqr(player.position()) <= 64;
	}
}
