/*
 * Draws a 9 by 8 pixel star from a text mask, each time in two passes: a copy shifted one pixel
 * right and down, then the main copy. A favourite draws the full mask in gold over a dark gold
 * shadow. Otherwise only the edge pixels are drawn, in dark grey over a white shadow.
 */
package de.welvivio.nonsuckingchestaccess.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The favourite star, drawn in pixels: filled gold with a dark shadow when favoured, otherwise
 * only its outline.
 */
final class StarGlyph {

    private static final String[] STAR = {
            "....#....",
            "...###...",
            "#########",
            ".#######.",
            "..#####..",
            "..##.##..",
            ".##...##.",
            ".#.....#."};
    /**
     * Taken from the mask; callers use them to center the star.
     */
    static final int WIDTH = STAR[0].length();
    static final int HEIGHT = STAR.length;

    private static final int GOLD_COLOR = 0xffffc21f;
    private static final int GOLD_SHADOW_COLOR = 0xff8a5a00;

    private StarGlyph() {}

    static void draw(GuiGraphicsExtractor graphics, int x, int y, boolean favorite) {
        if (favorite) {
            drawMask(graphics, x + 1, y + 1, GOLD_SHADOW_COLOR, false);
            drawMask(graphics, x, y, GOLD_COLOR, false);
        } else {
            drawMask(graphics, x + 1, y + 1, 0xffffffff, true);
            drawMask(graphics, x, y, 0xff404040, true);
        }
    }

    /**
     * In outline mode a filled pixel is drawn when any of its four neighbours is empty or lies
     * outside the mask.
     */
    private static void drawMask(GuiGraphicsExtractor graphics, int x, int y, int color,
                                 boolean outline) {
        for (int row = 0; row < HEIGHT; row++) {
            for (int column = 0; column < WIDTH; column++) {
                boolean filled = isStar(row, column);
                // in outline mode only the pixels on the star's edge are drawn
                if (filled && (!outline || !isStar(row - 1, column) || !isStar(row + 1, column)
                        || !isStar(row, column - 1) || !isStar(row, column + 1))) {
                    graphics.fill(x + column, y + row, x + column + 1, y + row + 1, color);
                }
            }
        }
    }

    /**
     * Bounds are checked first, so neighbour lookups past the edge count as empty instead of
     * throwing; pixels on the mask's outer rows and columns therefore always belong to the
     * outline.
     */
    private static boolean isStar(int row, int column) {
        return row >= 0 && row < HEIGHT && column >= 0 && column < WIDTH
                && STAR[row].charAt(column) == '#';
    }
}
