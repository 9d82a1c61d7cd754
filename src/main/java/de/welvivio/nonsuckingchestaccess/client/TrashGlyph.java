/*
 * Draws a 9-by-8 trash can from a text mask, first in the shadow colour one pixel down and right
 * and then in the main colour on top.
 */
package de.welvivio.nonsuckingchestaccess.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The trash sign, drawn in pixels: a can with its lid.
 */
final class TrashGlyph {

    private static final String[] CAN = {
            "...###...",
            "#########",
            ".........",
            ".#######.",
            ".#.#.#.#.",
            ".#.#.#.#.",
            ".#.#.#.#.",
            ".#######."};
    /**
     * The width is taken from the first row only, while drawMask walks each row by its own length.
     */
    static final int WIDTH = CAN[0].length();
    static final int HEIGHT = CAN.length;

    private TrashGlyph() {}

    static void draw(GuiGraphicsExtractor graphics, int x, int y, int color, int shadowColor) {
        drawMask(graphics, x + 1, y + 1, shadowColor);
        drawMask(graphics, x, y, color);
    }

    private static void drawMask(GuiGraphicsExtractor graphics, int x, int y, int color) {
        for (int row = 0; row < CAN.length; row++) {
            for (int column = 0; column < CAN[row].length(); column++) {
                // Only '#' fills a pixel, so the empty third row leaves a gap between the lid and
                // the can.
                if (CAN[row].charAt(column) == '#') {
                    graphics.fill(
                            x + column, y + row, x + column + 1, y + row + 1, color);
                }
            }
        }
    }
}
