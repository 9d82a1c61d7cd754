// Stand-in for Minecraft's MerchantMenu: a merchant's two payment slots and result slot above the inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
	private final Merchant trader;
	private final SimpleContainer tradeContainer = new SimpleContainer(3);

	public MerchantMenu(int containerId, Inventory inventory) {
		this(containerId, inventory, new ClientSideMerchant());
	}

	public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
		super(MenuType.MERCHANT, containerId);
		this.trader = trader;
		addSlot(new Slot(tradeContainer, 0, 136, 37));
		addSlot(new Slot(tradeContainer, 1, 162, 37));
		// The result slot only refuses placement and stays empty here, while Minecraft fills it
		// with the selected offer's result once the payments match and completes the trade when it
		// is taken.
		addSlot(new Slot(tradeContainer, 2, 220, 37) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}
		});
		addStandardInventorySlots(inventory, 108, 84);
	}

	public MerchantOffers getOffers() {
		return trader.getOffers();
	}

	/**
	 * The selected trade's payment is moved in from the inventory; payment slots holding something else are
	 * emptied into the inventory first.
	 */
	public void tryMoveItems(int selected) {
		if (selected < 0 || selected >= getOffers().size()) return;
		for (int payment = 0; payment < 2; payment++) {
			ItemStack present = tradeContainer.getItem(payment);
			if (!present.isEmpty()) {
				if (!moveItemStackTo(present, 3, slots.size(), true)) return;
				tradeContainer.setItem(payment, present);
			}
		}
		if (tradeContainer.getItem(0).isEmpty() && tradeContainer.getItem(1).isEmpty()) {
			MerchantOffer offer = getOffers().get(selected);
			moveFromInventoryToPaymentSlot(0, offer.getItemCostA());
			offer.getItemCostB().ifPresent(cost -> moveFromInventoryToPaymentSlot(1, cost));
		}
	}

	private void moveFromInventoryToPaymentSlot(int payment, ItemCost cost) {
		for (int index = 3; index < slots.size(); index++) {
			ItemStack stack = slots.get(index).getItem();
			ItemStack present = tradeContainer.getItem(payment);
			if (stack.isEmpty() || !cost.test(stack) || !present.isEmpty() && !ItemStack.isSameItemSameComponents(stack, present)) continue;
			int moving = Math.min(stack.getMaxStackSize() - present.getCount(), stack.getCount());
			ItemStack paid = stack.copyWithCount(present.getCount() + moving);
			stack.shrink(moving);
			tradeContainer.setItem(payment, paid);
			if (paid.getCount() >= paid.getMaxStackSize()) return;
		}
	}

	/** The client learns the offers from the server. */
	public void setOffers(MerchantOffers offers) {
		if (trader instanceof ClientSideMerchant client) client.offers = offers;
	}

	@Override
	public boolean stillValid(Player player) {
		return trader.stillValid(player);
	}

	/** The payments go back into the inventory when the window closes. */
	@Override
	public void removed(Player player) {
		super.removed(player);
		if (player.level().isClientSide()) return;
		for (int slot = 0; slot < 2; slot++) player.getInventory().placeItemBackInInventory(tradeContainer.removeItemNoUpdate(slot));
	}

	/** The client's merchant: the offers the server sent. */
	private static final class ClientSideMerchant implements Merchant {
		private MerchantOffers offers = new MerchantOffers();

		@Override
		public MerchantOffers getOffers() {
			return offers;
		}

		@Override
		public boolean stillValid(Player player) {
			return player.isAlive();
		}
	}
}
