/*
 * Draws the settings button as a square cog from a text mask, with a dark shadow one pixel down
 * and right, and shows the wrapped tooltip once the hover timer reports ready. The first tooltip
 * line also serves as the button's message.
 */
package de.welvivio.nonsuckingchestaccess.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * The panel's settings button: a cog drawn in pixels on the button, with a tooltip when hovered.
 */
final class GearButton extends Button {

    /**
     * Each string is one pixel row, and only '#' fills a pixel. Every row is as long as there are
     * rows, so SIZE works for both width and height.
     */
    private static final String[] COG = {
            "....#....",
            ".#.###.#.",
            "..#####..",
            ".##...##.",
            "###...###",
            ".##...##.",
            "..#####..",
            ".#.###.#.",
            "....#...."};
    /** The cog's width and height. */
    static final int SIZE = COG.length;

    private static final int COLOR = 0xffffffff;
    private static final int SHADOW_COLOR = 0xff3f3f3f;

    private final List<Component> tooltip;
    private final HoverTimer hint = new HoverTimer();

    GearButton(List<Component> tooltip, OnPress onPress) {
        // The button starts at 0,0 with the cog's size. getFirst throws on an empty list, so the
        // tooltip needs at least one line.
        super(0, 0, SIZE, SIZE, tooltip.getFirst(), onPress, DEFAULT_NARRATION);
        this.tooltip = tooltip;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        extractDefaultSprite(graphics);
        // This centres the cog plus its shadow column. For example, a 20-wide button gives x + (20
        // - 9 - 1) / 2 = x + 5, which leaves 5 free pixels on each side of the 10 drawn columns.
        drawGear(graphics, getX() + (getWidth() - SIZE - 1) / 2, getY() + (getHeight() - SIZE - 1) / 2);
        // The timer gets this button only while it is hovered and null otherwise, so the tooltip
        // waits on its readiness.
        if (hint.ready(isHovered() ? this : null)) {
            Minecraft client = Minecraft.getInstance();
            // Each line is wrapped separately, and the pieces are joined in order into one tooltip
            // at the mouse.
            graphics.setTooltipForNextFrame(tooltip.stream()
                    .flatMap(line -> Tooltip.splitTooltip(client, line).stream()).toList(), mouseX, mouseY);
        }
    }

    /** The cog with its shadow; x and y are its top-left corner. */
    static void drawGear(GuiGraphicsExtractor graphics, int x, int y) {
        // The shadow is drawn first so that the white cog covers it wherever they overlap.
        drawMask(graphics, x + 1, y + 1, SHADOW_COLOR);
        drawMask(graphics, x, y, COLOR);
    }

    private static void drawMask(GuiGraphicsExtractor graphics, int x, int y, int color) {
        for (int row = 0; row < COG.length; row++) {
            for (int column = 0; column < COG[row].length(); column++) {
                if (COG[row].charAt(column) == '#') {
                    graphics.fill(x + column, y + row, x + column + 1, y + row + 1, color);
                }
            }
        }
    }
}
