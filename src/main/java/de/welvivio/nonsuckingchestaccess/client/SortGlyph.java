/*
 * Draws a 9 by 8 pixel bar icon from a text mask, filling one pixel for each '#'. A shadow copy is
 * drawn one pixel right and down, then the colored copy on top.
 */
package de.welvivio.nonsuckingchestaccess.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The sort sign, drawn in pixels: three bars of shrinking length.
 */
final class SortGlyph {

    private static final String[] BARS = {
            "#########",
            "#########",
            ".........",
            "######...",
            "######...",
            ".........",
            "###......",
            "###......"};
    /**
     * WIDTH comes from the first row only, and callers use both sizes to center the glyph.
     */
    static final int WIDTH = BARS[0].length();
    static final int HEIGHT = BARS.length;

    private SortGlyph() {}

    static void draw(GuiGraphicsExtractor graphics, int x, int y, int color, int shadowColor) {
        // The shadow goes first so the main color covers it where the two overlap.
        drawMask(graphics, x + 1, y + 1, shadowColor);
        drawMask(graphics, x, y, color);
    }

    private static void drawMask(GuiGraphicsExtractor graphics, int x, int y, int color) {
        for (int row = 0; row < BARS.length; row++) {
            for (int column = 0; column < BARS[row].length(); column++) {
                if (BARS[row].charAt(column) == '#') {
                    graphics.fill(
                            x + column, y + row, x + column + 1, y + row + 1, color);
                }
            }
        }
    }
}
