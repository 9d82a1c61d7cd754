// Stand-in for Minecraft's MerchantScreen: a merchant's window - seven trade rows, scrolled by the wheel, each a
// button that selects its trade - beside the payment and result slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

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
			int index = row;
			addRenderableWidget(Button.builder(Component.empty(), button -> {
				shopItem = index + scrollOff;
				postButtonClick();
			}).bounds(leftPos + 5, topPos + 18 + row * OFFER_BUTTON_HEIGHT, 88, OFFER_BUTTON_HEIGHT).build());
		}
	}

	/** The selected trade is shown and the server moves its payment in from the inventory. */
	private void postButtonClick() {
		menu.setSelectionHint(shopItem);
		menu.tryMoveItems(shopItem);
		minecraft.getConnection().send(new ServerboundSelectTradePacket(shopItem));
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		int last = Math.max(0, menu.getOffers().size() - NUMBER_OF_OFFER_BUTTONS);
		scrollOff = Math.clamp(scrollOff - (int) Math.signum(scrollY), 0, last);
		return true;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		MerchantOffers offers = menu.getOffers();
		for (int row = 0; row < NUMBER_OF_OFFER_BUTTONS && row + scrollOff < offers.size(); row++) {
			MerchantOffer offer = offers.get(row + scrollOff);
			int y = topPos + 18 + row * OFFER_BUTTON_HEIGHT + 2;
			graphics.item(offer.getCostA(), leftPos + 10, y);
			graphics.itemDecorations(font, offer.getCostA(), leftPos + 10, y);
			graphics.item(offer.getCostB(), leftPos + 35, y);
			graphics.itemDecorations(font, offer.getCostB(), leftPos + 35, y);
			graphics.item(offer.getResult(), leftPos + 68, y);
			graphics.itemDecorations(font, offer.getResult(), leftPos + 68, y);
		}
	}
}
