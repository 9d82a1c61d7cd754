/*
 * Marks each visible trade of the merchant window with what the server reports about how often it
 * can be made, and asks the server to fill a chosen trade. While the window is open, a tick
 * handler requests the counts about once every 20 ticks. The receiver keeps the reply only while a
 * merchant menu is open, and removing the screen clears it. The foreground pass draws a colored
 * bar per row from those counts. Hovering the price column shows the price item's tooltip plus
 * count lines. Selecting a trade sends a fill request and moves the next count request to the
 * coming tick.
 */
package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.client.mixin.AbstractContainerScreenAccessor;
import de.welvivio.nonsuckingchestaccess.client.mixin.MerchantScreenAccessor;
import de.welvivio.nonsuckingchestaccess.compat.Windows;
import de.welvivio.nonsuckingchestaccess.network.FillTradeAllPayload;
import de.welvivio.nonsuckingchestaccess.network.FillTradePayload;
import de.welvivio.nonsuckingchestaccess.network.RequestTradesPayload;
import de.welvivio.nonsuckingchestaccess.network.TradesPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.jspecify.annotations.Nullable;

/**
 * Asks the server how often each trade of the open merchant can be made and marks the trade
 * list: a green bar when the trade can be made from the inventory, a blue one when it can be
 * made at all. Trades that can't be made stay unmarked.
 */
public final class TradeMarks {

    /**
     * Prefix of the translation keys used for the hover lines.
     */
    private static final String TEXTS = "nonsuckingchestaccess.trade.";

    /** Layout of the vanilla trade list: seven rows of 20 pixels. */
    private static final int OFFER_ROWS = 7;
    /**
     * Offset of the first trade button from the window's left and top.
     */
    private static final int BUTTON_X = 5;
    private static final int BUTTON_Y = 18;
    private static final int ROW_HEIGHT = 20;
    /**
     * Width of the strip, from the button's left edge, where hovering shows the price tooltip.
     */
    private static final int PRICE_ZONE = 20;
    /**
     * The bar is 3 by 14 pixels, starting 6 pixels right of the button edge and 3 below the row's
     * top.
     */
    private static final int BAR_X = 6;
    private static final int BAR_WIDTH = 3;
    private static final int BAR_TOP = 3;
    private static final int BAR_HEIGHT = 14;
    private static final int GREEN = 0xff3fa34d;
    private static final int BLUE = 0xff4a90e2;

    /**
     * The last counts from the server, indexed like the menu's offers; null until a reply arrives
     * and again after the screen is removed.
     */
    private static @Nullable TradesPayload shown;
    /** Ticks until the trade counts are requested from the server again. */
    private static int ticksToAsk;
    /**
     * Given the hovered offer index, or null once the mouse leaves the price column.
     */
    private static final HoverTimer priceHint = new HoverTimer();

    private TradeMarks() {}

    static void register() {
        // Replies that arrive after the merchant menu has closed are dropped.
        ClientPlayNetworking.registerGlobalReceiver(TradesPayload.TYPE, (payload, context) -> {
            if (context.client().player != null
                    && context.client().player.containerMenu instanceof MerchantMenu) {
                shown = payload;
            }
        });
        ScreenEvents.AFTER_INIT.register(TradeMarks::attach);
    }

    private static void attach(Minecraft client, Screen screen, int scaledWidth, int scaledHeight) {
        // Nothing is attached unless the screen is the current merchant window, marks are enabled
        // and the server accepts count requests.
        if (!(screen instanceof MerchantScreen window)
                || Windows.current() != screen
                || !ClientSettings.showsTradeMarks()
                || !ClientPlayNetworking.canSend(RequestTradesPayload.TYPE)) return;
        // Zero makes the first tick send a request at once.
        ticksToAsk = 0;
        // Clearing on removal means the counts are gone before a later merchant window gets its
        // own reply.
        ScreenEvents.remove(screen).register(removed -> shown = null);
        ScreenEvents.afterTick(screen).register(ticked -> tick());
        Windows.afterForeground(screen, (graphics, mouseX, mouseY, delta) ->
                draw(client, window, graphics, mouseX, mouseY));
    }

    /**
     * A trade was selected: asks the server to fill it (as often as possible while shift is held)
     * and requests the trade counts again on the next tick.
     */
    public static void selected(int index) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || !(client.player.containerMenu instanceof MerchantMenu)
                || !ClientSettings.showsTradeMarks()
                || !ClientPlayNetworking.canSend(FillTradePayload.TYPE)) return;
        // Shift picks the fill-all packet, falling back to a single fill when the server cannot
        // take fill-all.
        if (client.hasShiftDown() && ClientPlayNetworking.canSend(FillTradeAllPayload.TYPE)) {
            ClientPlayNetworking.send(new FillTradeAllPayload(index));
        } else {
            ClientPlayNetworking.send(new FillTradePayload(index));
        }
        // Caps the countdown at 1, so the next tick brings it to 0 or below and requests fresh
        // counts.
        ticksToAsk = Math.min(ticksToAsk, 1);
    }

    private static void tick() {
        // Requests when the countdown reaches zero or below, then resets it to 20, so the next
        // request comes 20 ticks later.
        if (--ticksToAsk <= 0) {
            ticksToAsk = 20;
            ClientPlayNetworking.send(new RequestTradesPayload());
        }
    }

    private static void draw(Minecraft client, MerchantScreen window, GuiGraphicsExtractor graphics,
                             int mouseX, int mouseY) {
        TradesPayload payload = shown;
        // Nothing is drawn until the first reply has arrived.
        if (payload == null) return;
        MerchantOffers offers = window.getMenu().getOffers();
        // Offer index shown in the top row; row r shows offer r + scrollOff.
        int scrollOff = ((MerchantScreenAccessor) window).getScrollOff();
        AbstractContainerScreenAccessor position = (AbstractContainerScreenAccessor) window;
        int left = position.getLeftPos() + BUTTON_X;
        int firstTop = position.getTopPos() + BUTTON_Y;
        // leaving the price column resets the hover timer
        if (mouseX < left || mouseX >= left + PRICE_ZONE
                || mouseY < firstTop || mouseY >= firstTop + OFFER_ROWS * ROW_HEIGHT) {
            priceHint.ready(null);
        }
        for (int row = 0; row < OFFER_ROWS; row++) {
            int index = row + scrollOff;
            // Stops at the end of whichever list is shorter, so rows beyond either list get no
            // mark.
            if (index >= offers.size() || index >= payload.times().size()) return;
            MerchantOffer offer = offers.get(index);
            TradesPayload.Times times = payload.times().get(index);
            int top = position.getTopPos() + BUTTON_Y + row * ROW_HEIGHT;
            // Out-of-stock trades get neither a bar nor a tooltip.
            if (offer.isOutOfStock()) continue;
            // Green wins when the inventory alone suffices, and 0 means no bar; for example,
            // inventory 0 and total 3 gives blue.
            int color = times.inventory() > 0 ? GREEN : times.total() > 0 ? BLUE : 0;
            if (color != 0) graphics.fill(left + BAR_X, top + BAR_TOP,
                    left + BAR_X + BAR_WIDTH, top + BAR_TOP + BAR_HEIGHT, color);
            // Only this row's part of the price strip counts, and the tooltip waits for the timer.
            if (mouseX >= left && mouseX < left + PRICE_ZONE
                    && mouseY >= top && mouseY < top + ROW_HEIGHT && priceHint.ready(index)) {
                // the price item's tooltip, followed by how often the trade can be made
                List<FormattedCharSequence> lines = new ArrayList<>();
                Screen.getTooltipFromItem(client, offer.getCostA())
                        .forEach(line -> lines.add(line.getVisualOrderText()));
                lines.add(timesLine(times).getVisualOrderText());
                // The stock line is added only when total exceeds stock; for example, total 5 and
                // stock 2.
                if (times.total() > times.stock()) lines.add(Component
                        .translatable(TEXTS + "stock", times.stock()).withStyle(ChatFormatting.GRAY)
                        .getVisualOrderText());
                // The shift hint needs total above the inventory count, and both total and stock
                // above 1.
                if (times.total() > times.inventory()
                        && times.total() > 1 && times.stock() > 1) lines.add(Component
                        .translatable(TEXTS + "shift").withStyle(ChatFormatting.GRAY)
                        .getVisualOrderText());
                // The price item's tooltip image and style are passed so the tooltip looks like
                // that item's own.
                ItemStack price = offer.getCostA();
                graphics.setTooltipForNextFrame(client.font, lines, price.getTooltipImage(),
                        DefaultTooltipPositioner.INSTANCE, mouseX, mouseY, true,
                        price.get(DataComponents.TOOLTIP_STYLE));
            }
        }
    }

    /** How often the trade can be made, in total, from the inventory and from the rest. */
    private static Component timesLine(TradesPayload.Times times) {
        // A total of zero gives a red "none" line. Otherwise the line lists the total, the
        // inventory part and the rest (total minus inventory), in green when the inventory part is
        // above zero and aqua otherwise; for example, total 5 and inventory 2 gives 5, 2 and 3 in
        // green.
        if (times.total() == 0) return Component.translatable(TEXTS + "none")
                .withStyle(ChatFormatting.RED);
        return Component.translatable(TEXTS + "times", times.total(), times.inventory(),
                times.total() - times.inventory()).withStyle(times.inventory() > 0
                ? ChatFormatting.GREEN : ChatFormatting.AQUA);
    }
}
