package de.welvivio.nonsuckingchestaccess.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Util;

/**
 * Colours and drawing helpers of the brewing book.
 */
final class BookStyle {
    /**
     * The colours are ARGB with alpha in the top byte.
     */
    static final int BACKGROUND = 0xFF1C2027;

    static final int SURFACE = 0xFF242932;
    static final int BAND = 0xFF272D37;
    static final int TILE = 0xFF303744;
    static final int TILE_HOVER = 0xFF3A4252;
    static final int TILE_EDGE = 0xFF3E4756;
    static final int TEXT = 0xFFE8ECF2;
    static final int MUTED = 0xFF98A2B3;
    static final int GREEN = 0xFF4CCB6A;
    static final int AMBER = 0xFFF2B544;
    static final int RED = 0xFFE25B4B;
    static final int CYAN = 0xFF7FD7FF;
    static final int WHITE = 0xFFFFFFFF;
    static final int TIP = 0xFF8FB6E8;
    static final int ON_BADGE = 0xFF1C2027;

    static final int SHADOW = 0x60000000;		// drop shadow under panels
    static final int DIM = 0x90000000;

    static final long GLEAM_PERIOD_MILLIS = 2000;
    private static final long GLEAM_MILLIS = 600;
    private static final int GLEAM_CORE_ALPHA = 128;	// bright at the core, fainter beside it
    private static final int GLEAM_EDGE_ALPHA = 48;
    static final int BREW_LIGHT = 0xFFB8F5C6;

    private static final int HIGHLIGHT = 0x18FFFFFF;
    private static final int GLOW_ALPHA = 96;

    /** Length of a dash and of the gap after it in a dashed ring. */
    private static final int DASH = 3;


    private BookStyle() {
    }

    /**
     * A diagonal band of light sweeping once across the rectangle during the
     * first GLEAM_MILLIS of the given time; nothing is drawn after that.
     */
    static void gleam(GuiGraphicsExtractor graphics, int x, int y, int w, int h, long phase) {
        // phase counts from 0 at the start of each sweep. At or after GLEAM_MILLIS nothing is
        // drawn, so callers can pass a time that keeps running.
        if (phase >= GLEAM_MILLIS) {
            return;
        }
        // the band's own width, so it starts beyond the corner and
        // leaves beyond the far one
        int span = (int) (-3 + (w + h + 6) * phase / (double) GLEAM_MILLIS);

        // With w 20, h 10 and phase 300, span = -3 + 36 * 0.5 = 15. The band is at column 14 on
        // row 1 and column 7 on row 8, so it runs diagonally.
        for (int py = 1; py < h - 1; py++) {		// stays inside the one-pixel border
            int d = span - py;
            for (int px = d - 1; px <= d + 1; px++) {
                if (px >= 1 && px < w - 1) {
                    int alpha = px == d ? GLEAM_CORE_ALPHA : GLEAM_EDGE_ALPHA;
                    graphics.fill(x + px, y + py, x + px + 1, y + py + 1, withAlpha(BREW_LIGHT, alpha));
                }
            }
        }
    }

    /** A sine pulse between 0 and 1 with the given period. */
    static double breath(long period) {
        // period is in milliseconds and must not be 0. The value is 0.5 when getMillis is a
        // multiple of period.
        return (1 + Math.sin(Util.getMillis() * 2 * Math.PI / period)) / 2;
    }

    static int withAlpha(int rgb, int alpha) {
        // This replaces any alpha already in rgb, and alpha must be 0..255: withAlpha(0xFFB8F5C6,
        // 128) = 0x80B8F5C6.
        return rgb & 0xFFFFFF | alpha << 24;
    }

    /**
     * A panel: its shadow, its fill, its border and a light top and left edge.
     */
    static void panel(GuiGraphicsExtractor graphics, int left, int top, int right, int bottom, int fill, int ring) {
        // The shadow strips lie 2 pixels right of and below the panel and do not overlap each
        // other, so the translucent shadow is not darkened twice at the corner.
        graphics.fill(left + 2, bottom, right + 2, bottom + 2, SHADOW);
        graphics.fill(right, top + 2, right + 2, bottom, SHADOW);
        graphics.fill(left, top, right, bottom, fill);
        outline(graphics, left, top, right, bottom, ring);
        graphics.fill(left + 1, top + 1, right - 1, top + 2, HIGHLIGHT);	// the lit top and left edges
        graphics.fill(left + 1, top + 2, left + 2, bottom - 1, HIGHLIGHT);
    }

    static void outline(GuiGraphicsExtractor graphics, int left, int top, int right, int bottom, int color) {
        // The side strips stop one pixel short of top and bottom, so no corner pixel is filled
        // twice. This matters for translucent colours such as the glow.
        graphics.fill(left, top, right, top + 1, color);
        graphics.fill(left, bottom - 1, right, bottom, color);
        graphics.fill(left, top + 1, left + 1, bottom - 1, color);
        graphics.fill(right - 1, top + 1, right, bottom - 1, color);
    }

    /** A square tile with the tile edge around it. */
    static void tile(GuiGraphicsExtractor graphics, int x, int y, int size, int fill) {
        graphics.fill(x, y, x + size, y + size, fill);
        outline(graphics, x, y, x + size, y + size, TILE_EDGE);
    }

    /** An outline with a faint glow one pixel outside it. */
    static void ring(GuiGraphicsExtractor graphics, int x, int y, int size, int color) {
        // This is drawn one pixel outside the tile's own outline, at GLOW_ALPHA.
        outline(graphics, x - 1, y - 1, x + size + 1, y + size + 1, withAlpha(color, GLOW_ALPHA));
        outline(graphics, x, y, x + size, y + size, color);
    }

    static void dashedRing(GuiGraphicsExtractor graphics, int x, int y, int size, int color) {
        int period = DASH * 2;
        // With size 16 the dashes cover 0-3, 6-9 and 12-15. The min keeps the last dash inside the
        // square.
        for (int i = 0; i < size; i += period) {
            int end = Math.min(i + DASH, size);
            graphics.fill(x + i, y, x + end, y + 1, color);
            graphics.fill(x + i, y + size - 1, x + end, y + size, color);
            graphics.fill(x, y + i, x + 1, y + end, color);
            graphics.fill(x + size - 1, y + i, x + size, y + end, color);
        }
    }

    /** A filled square with a faint outline in the same colour. */
    static void dot(GuiGraphicsExtractor graphics, int x, int y, int size, int color) {
        graphics.fill(x, y, x + size, y + size, color);
        outline(graphics, x, y, x + size, y + size, withAlpha(color, GLOW_ALPHA));
    }
}
