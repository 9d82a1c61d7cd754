// Stand-in for Minecraft's MerchantScreen: a merchant's window - seven trade rows, scrolled by the wheel, each a
// button showing its payment and result that selects its trade - beside the payment and result slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
	private static final int NUMBER_OF_OFFER_BUTTONS = 7;
	private static final int OFFER_BUTTON_HEIGHT = 20;

	private int shopItem;
	private int scrollOff;

	public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		imageWidth = 276;
		inventoryLabelX = 107;
	}

	@Override
	protected void init() {
		super.init();
		for (int row = 0; row < NUMBER_OF_OFFER_BUTTONS; row++) {
			addRenderableWidget(new TradeOfferButton(leftPos + 5, topPos + 18 + row * OFFER_BUTTON_HEIGHT, row));
		}
	}

	/** The selected trade's payment moves in from the inventory, here and on the server. */
	private void postButtonClick() {
		menu.tryMoveItems(shopItem);
		minecraft.getConnection().send(new ServerboundSelectTradePacket(shopItem));
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		int last = Math.max(0, menu.getOffers().size() - NUMBER_OF_OFFER_BUTTONS);
		scrollOff = Math.clamp(scrollOff - (int) Math.signum(scrollY), 0, last);
		return true;
	}

	/** One row of the trade list: the trade at this row's place under the scroll. */
	private final class TradeOfferButton extends Button {
		private final int row;

		TradeOfferButton(int x, int y, int row) {
			super(x, y, 88, OFFER_BUTTON_HEIGHT, Component.empty(), button -> {
				shopItem = row + scrollOff;
				postButtonClick();
			}, DEFAULT_NARRATION);
			this.row = row;
		}

		@Override
		protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			visible = row + scrollOff < menu.getOffers().size();
			if (!visible) return;
			extractDefaultSprite(graphics);
			MerchantOffer offer = menu.getOffers().get(row + scrollOff);
			drawItem(graphics, offer.getCostA(), getX() + 5);
			drawItem(graphics, offer.getCostB(), getX() + 30);
			drawItem(graphics, offer.getResult(), getX() + 63);
		}

		private void drawItem(GuiGraphicsExtractor graphics, ItemStack stack, int x) {
			graphics.item(stack, x, getY() + 2);
			graphics.itemDecorations(font, stack, x, getY() + 2);
		}
	}
}
