/*
 * Draws a static mock-up of the item panel that follows the current settings. The widget keeps the
 * size of the widest panel, and each frame centres a panel of the chosen column count inside it.
 * Into that panel it draws the optional tool bar, the search line, a sample header and one row of
 * empty slots. Each button row asks fitting which shown buttons still have room, places them from
 * the edges inward, and gives what is left to the put-back button or the search field. Settings
 * are read on every frame, so a change shows at once.
 */
package de.welvivio.nonsuckingchestaccess.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * A non-interactive sketch of the item panel with the current settings: its width and which
 * buttons are shown. The header tools are drawn by {@link ItemPanel} itself.
 */
final class PanelPreview extends AbstractWidget {
    private static final int PADDING = 4;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 2;
    private static final int SEARCH_HEIGHT = 18;
    private static final int SEARCH_GAP = 2;
    private static final int SLOT_ROWS = 1;
    /**
     * Sized for the widest column count, so the widget never changes size when the column setting
     * does.
     */
    private static final int WIDTH = ClientSettings.MAX_COLUMNS * PanelStyle.CELL + 2 * PADDING;
    /**
     * Room for the tool bar is always counted, even when it is hidden. The rest is one header row
     * plus SLOT_ROWS slot rows.
     */
    private static final int HEIGHT = BUTTON_HEIGHT
            + BUTTON_GAP
            + PADDING
            + SEARCH_HEIGHT
            + SEARCH_GAP
            + (SLOT_ROWS + 1) * PanelStyle.CELL
            + PADDING;

    private static final int BUTTON_COLOR = 0xFF6E6E6E;
    private static final int BUTTON_LIGHT_COLOR = 0xFFA6A6A6;
    private static final int BUTTON_SHADOW_COLOR = 0xFF373737;
    private static final int BUTTON_TEXT_COLOR = 0xFFFFFFFF;
    private static final int FIELD_COLOR = 0xFF000000;
    private static final int FIELD_BORDER_COLOR = 0xFFA0A0A0;
    private static final int HINT_COLOR = 0xFF808080;

    private static final ItemStack MAP = new ItemStack(Items.MAP);
    private static final ItemStack HOPPER = new ItemStack(Items.HOPPER);
    private static final ItemStack CLOCK = new ItemStack(Items.CLOCK);
    private static final ItemStack CHEST = new ItemStack(Items.CHEST);
    private static final Component CHEST_NAME = Component.translatable("container.chest");

    private final Font font;

    PanelPreview(Font font) {
        super(0, 0, WIDTH, HEIGHT, Component.empty());
        this.font = font;
        // Inactive, so the widget takes no clicks or focus.
        this.active = false;
    }

    @Override
    protected void extractWidgetRenderState(
            GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int columns = ClientSettings.maxColumns();
        int listWidth = columns * PanelStyle.CELL;
        // Centres the frame: the offset is half the width of the unused columns, (MAX_COLUMNS −
        // columns) × 18 / 2, which is 27 pixels for three unused columns.
        int left = getX() + (WIDTH - 2 * PADDING - listWidth) / 2;
        int listX = left + PADDING;
        int right = listX + listWidth + PADDING;
        boolean toolBar = ClientSettings.showsToolBar();
        // Without the tool bar only the frame top moves down; searchY does not depend on it, so
        // the search line stays in place either way.
        int top = toolBar ? getY() : getY() + BUTTON_HEIGHT + BUTTON_GAP;
        int searchY = getY() + BUTTON_HEIGHT + BUTTON_GAP + PADDING;
        int listY = searchY + SEARCH_HEIGHT + SEARCH_GAP;
        /* The header row plus the slot rows. */
        PanelStyle.drawFrame(graphics, left, top, right, listY + (SLOT_ROWS + 1) * PanelStyle.CELL + PADDING);

        if (toolBar) {
            drawToolBar(graphics, listX, listWidth, top + PADDING);
        }
        drawSearchLine(graphics, listX, listWidth, searchY);
        drawHeader(graphics, listX, columns, listY);

        // Slot rows start one cell below listY, because the header takes the first row.
        for (int row = 0; row < SLOT_ROWS; row++) {
            for (int column = 0; column < columns; column++) {
                PanelStyle.drawSlot(graphics, listX + column * PanelStyle.CELL, listY + (row + 1) * PanelStyle.CELL);
            }
        }
    }

    /** A sample header: a chest with its name, the header tools and a half-full bar. */
    private void drawHeader(GuiGraphicsExtractor graphics, int listX, int columns, int y) {
        int listWidth = columns * PanelStyle.CELL;
        int end = listX + listWidth;
        // headerTools picks the tools from the column count and the two settings; the name then
        // gets only the room left of them.
        List<ItemPanel.HeaderTool> tools = ItemPanel.headerTools(
                columns,
                ClientSettings.shows(ClientSettings.PanelButton.FAVORITE),
                ClientSettings.shows(ClientSettings.PanelButton.SORT));
        // Tools are right-aligned: each one takes TOOL_WIDTH off the end of the row.
        int right = end - tools.size() * ItemPanel.TOOL_WIDTH;
        graphics.fill(listX, y, end, y + PanelStyle.CELL - 1, PanelStyle.HEADER_COLOR);
        graphics.text(font, "-", listX + 2, y + (PanelStyle.CELL - font.lineHeight) / 2 + 1,
                PanelStyle.TEXT_COLOR, false);
        int iconX = listX + ItemPanel.SIGN_WIDTH;
        graphics.item(CHEST, iconX, y + 1);
        int nameX = iconX + ItemPanel.ITEM_SIZE + 2;
        // A 2-pixel margin is kept before the tools; Math.max keeps the width from going negative
        // when the tools fill the whole row.
        String name = font.plainSubstrByWidth(CHEST_NAME.getString(), Math.max(0, right - nameX - 2));
        graphics.text(font, name, nameX, y + (PanelStyle.CELL - font.lineHeight) / 2 + 1,
                PanelStyle.TEXT_COLOR, false);
        for (int index = 0; index < tools.size(); index++) {
            ItemPanel.drawTool(graphics, tools.get(index), right + index * ItemPanel.TOOL_WIDTH, y, false,
                    ClientSettings.sortsOnOpening());
        }
        // The fill bar runs along the bottom of the header row, and its green part covers half the
        // width as a sample.
        int barTop = y + PanelStyle.CELL - ItemPanel.FILL_BAR_HEIGHT;
        graphics.fill(listX, barTop, end, y + PanelStyle.CELL, PanelStyle.FILL_BACK_COLOR);
        graphics.fill(listX, barTop, listX + listWidth / 2, y + PanelStyle.CELL, PanelStyle.FILL_COLOR);
    }

    /**
     * The radius button sits at the left, trash and then auto come from the right inward, and
     * put-back stretches over whatever lies between. With 72 pixels of list the room is 74, so 74
     * / 22 = 3 fit; of four shown buttons TRASH is dropped first.
     */
    private void drawToolBar(GuiGraphicsExtractor graphics, int listX, int listWidth, int y) {
        /* Each button takes its width plus a gap; the last one needs no gap. */
        List<ClientSettings.PanelButton> shown = fitting(
                List.of(
                        ClientSettings.PanelButton.TRASH,
                        ClientSettings.PanelButton.PUT_BACK,
                        ClientSettings.PanelButton.AUTO,
                        ClientSettings.PanelButton.RADIUS),
                BUTTON_HEIGHT + BUTTON_GAP,
                listWidth + BUTTON_GAP);
        // x moves in from the left and end moves in from the right; together they bound the
        // put-back button.
        int x = listX;
        int end = listX + listWidth;

        if (shown.contains(ClientSettings.PanelButton.RADIUS)) {
            drawButton(graphics, x, y, BUTTON_HEIGHT, BUTTON_HEIGHT, MAP);
            x += BUTTON_HEIGHT + BUTTON_GAP;
        }
        if (shown.contains(ClientSettings.PanelButton.TRASH)) {
            end -= BUTTON_HEIGHT;
            drawButton(graphics, end, y, BUTTON_HEIGHT, BUTTON_HEIGHT, null);
            TrashGlyph.draw(
                    graphics,
                    end + (BUTTON_HEIGHT - TrashGlyph.WIDTH - 1) / 2,
                    y + (BUTTON_HEIGHT - TrashGlyph.HEIGHT - 1) / 2,
                    BUTTON_TEXT_COLOR,
                    0xFF3F3F3F);
            end -= BUTTON_GAP;
        }
        if (shown.contains(ClientSettings.PanelButton.AUTO)) {
            end -= BUTTON_HEIGHT;
            drawButton(graphics, end, y, BUTTON_HEIGHT, BUTTON_HEIGHT, HOPPER);
            end -= BUTTON_GAP;
        }
        if (shown.contains(ClientSettings.PanelButton.PUT_BACK)) {
            drawButton(graphics, x, y, end - x, BUTTON_HEIGHT, null);
            drawButtonText(graphics, Component.translatable("nonsuckingchestaccess.return.button"), x, y, end - x, BUTTON_HEIGHT);
        }
    }

    /**
     * The gear, if shown, takes the left square, remember and clear sit at the right, and the
     * search field fills the gap between them.
     */
    private void drawSearchLine(GuiGraphicsExtractor graphics, int listX, int listWidth, int y) {
        int x = listX;
        if (ClientSettings.shows(ClientSettings.PanelButton.SETTINGS)) {
            drawButton(graphics, x, y, SEARCH_HEIGHT, SEARCH_HEIGHT, null);
            // Centres the gear glyph inside the 18-pixel square.
            int inset = (SEARCH_HEIGHT - GearButton.SIZE - 1) / 2;
            GearButton.drawGear(graphics, x + inset, y + inset);
            x += SEARCH_HEIGHT + BUTTON_GAP;
        }
        int end = listX + listWidth;
        /* Some room is kept for the search field itself. */
        List<ClientSettings.PanelButton> shown = fitting(
                List.of(ClientSettings.PanelButton.REMEMBER, ClientSettings.PanelButton.CLEAR),
                SEARCH_HEIGHT + BUTTON_GAP,
                end - x - SEARCH_HEIGHT);
        // With 50 pixels between x and end, the room is 32, so 32 / 20 = 1 fits; only CLEAR is
        // kept and REMEMBER gives way.
        if (shown.contains(ClientSettings.PanelButton.REMEMBER)) {
            end -= SEARCH_HEIGHT;
            drawButton(graphics, end, y, SEARCH_HEIGHT, SEARCH_HEIGHT, CLOCK);
            end -= BUTTON_GAP;
        }
        if (shown.contains(ClientSettings.PanelButton.CLEAR)) {
            end -= SEARCH_HEIGHT;
            drawButton(graphics, end, y, SEARCH_HEIGHT, SEARCH_HEIGHT, null);
            drawButtonText(
                    graphics,
                    Component.translatable("nonsuckingchestaccess.clear.button"),
                    end,
                    y,
                    SEARCH_HEIGHT,
                    SEARCH_HEIGHT);
            end -= BUTTON_GAP;
        }
        // The field is drawn only if some width is left after the buttons.
        if (end > x) {
            graphics.fill(x, y, end, y + SEARCH_HEIGHT, FIELD_BORDER_COLOR);
            graphics.fill(x + 1, y + 1, end - 1, y + SEARCH_HEIGHT - 1, FIELD_COLOR);

            // The hint keeps 4 pixels clear on each side of the field.
            String hint = Component.translatable("nonsuckingchestaccess.panel.search").getString();
            /* The hint is only drawn when it fits whole. */
            if (font.width(hint) <= end - x - 2 * 4) {
                graphics.text(font, hint, x + 4, y + (SEARCH_HEIGHT - font.lineHeight) / 2 + 1, HINT_COLOR, false);
            }
        }
    }

    /**
     * The shown buttons that fit into {@code room} at {@code widthEach} apiece. When the room runs
     * short, the first ones in {@code giveWayOrder} are left out.
     */
    private static List<ClientSettings.PanelButton> fitting(
            List<ClientSettings.PanelButton> giveWayOrder, int widthEach, int room) {
        // Only the buttons that the settings show compete for room.
        List<ClientSettings.PanelButton> wanted = giveWayOrder.stream()
                .filter(ClientSettings::shows)
                .toList();
        // The number left out is the wanted count minus how many whole widths fit. Negative room
        // counts as zero, and the result never drops below zero. For 4 wanted, room 50 and width
        // 22, 2 fit and the first 2 are left out.
        int leftOut = Math.max(0, wanted.size() - Math.max(0, room) / widthEach);
        // Keeping the tail means the last entries in giveWayOrder stay longest.
        return wanted.subList(leftOut, wanted.size());
    }

    /**
     * Draws a black border, a grey face, light top and left lines, then shadow bottom and right
     * lines. Because the shadows come after the lights, the top-right and bottom-left corner
     * pixels end up in shadow.
     */
    private static void drawButton(
            GuiGraphicsExtractor graphics, int x, int y, int width, int height, @Nullable ItemStack item) {
        graphics.fill(x, y, x + width, y + height, FIELD_COLOR);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, BUTTON_COLOR);
        graphics.fill(x + 1, y + 1, x + width - 1, y + 2, BUTTON_LIGHT_COLOR);
        graphics.fill(x + 1, y + 1, x + 2, y + height - 1, BUTTON_LIGHT_COLOR);
        graphics.fill(x + 1, y + height - 2, x + width - 1, y + height - 1, BUTTON_SHADOW_COLOR);
        graphics.fill(x + width - 2, y + 1, x + width - 1, y + height - 1, BUTTON_SHADOW_COLOR);

        // The item is centred; with null the button stays bare, so a glyph or text can go on top.
        if (item != null) {
            graphics.item(item, x + (width - ItemPanel.ITEM_SIZE) / 2, y + (height - ItemPanel.ITEM_SIZE) / 2);
        }
    }

    private void drawButtonText(GuiGraphicsExtractor graphics, Component text, int x, int y, int width, int height) {
        // Trims the text to the width less PADDING, then centres it by its trimmed width.
        String shown = font.plainSubstrByWidth(text.getString(), Math.max(0, width - PADDING));
        graphics.text(
                font,
                shown,
                x + (width - font.width(shown)) / 2,
                y + (height - font.lineHeight) / 2 + 1,
                BUTTON_TEXT_COLOR,
                true);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}
}
