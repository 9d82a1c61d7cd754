/*
 * Paints the panel look from plain filled rectangles: a bevelled frame with cut corners, a sunken
 * slot cell and a two-line rule, plus the colours that other panel code shares. Later fills cover
 * earlier ones, so the order of the calls inside each method shapes the edges.
 */
package de.welvivio.nonsuckingchestaccess.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Colours and hand-drawn frames, slots and rules in the look of the vanilla containers. */
final class PanelStyle {
    /**
     * Side of one slot cell in pixels; panel columns, rows and the header row are all laid out in
     * steps of this.
     */
    static final int CELL = 18;

    static final int FRAME_OUTLINE_COLOR = 0xFF000000;
    static final int FRAME_LIGHT_COLOR = 0xFFFFFFFF;
    static final int FRAME_SHADOW_COLOR = 0xFF555555;
    static final int PANEL_COLOR = 0xFFC6C6C6;
    static final int CELL_COLOR = 0xFF8B8B8B;
    static final int CELL_SHADOW_COLOR = 0xFF373737;
    static final int CELL_LIGHT_COLOR = 0xFFFFFFFF;
    static final int TEXT_COLOR = 0xFF404040;
    static final int HEADER_COLOR = 0xFFA8A8A8;
    static final int FILL_BACK_COLOR = 0xFF6B6B6B;
    static final int FILL_COLOR = 0xFF3FA34D;
    static final int BLUE = 0xFF4A90E2;

    private PanelStyle() {}

    /**
     * Fills from left/top up to but not including right/bottom, in four passes: the grey body, the
     * light top-left bevel, the shadow bottom-right bevel, then the black outline with its corner
     * pixels. The body is inset one pixel and trimmed at the top-right and bottom-left, so the cut
     * corners stay unpainted.
     */
    static void drawFrame(GuiGraphicsExtractor graphics, int left, int top, int right, int bottom) {
        graphics.fill(left + 1, top + 1, right - 2, top + 2, PANEL_COLOR);
        graphics.fill(left + 1, top + 2, right - 1, bottom - 2, PANEL_COLOR);
        graphics.fill(left + 2, bottom - 2, right - 1, bottom - 1, PANEL_COLOR);

        graphics.fill(left + 2, top + 1, right - 3, top + 2, FRAME_LIGHT_COLOR);
        graphics.fill(left + 1, top + 2, right - 3, top + 3, FRAME_LIGHT_COLOR);
        graphics.fill(left + 1, top + 3, left + 3, bottom - 3, FRAME_LIGHT_COLOR);
        graphics.fill(left + 3, top + 3, left + 4, top + 4, FRAME_LIGHT_COLOR);

        graphics.fill(right - 3, top + 3, right - 1, bottom - 3, FRAME_SHADOW_COLOR);
        graphics.fill(left + 3, bottom - 3, right - 1, bottom - 2, FRAME_SHADOW_COLOR);
        graphics.fill(left + 3, bottom - 2, right - 2, bottom - 1, FRAME_SHADOW_COLOR);
        graphics.fill(right - 4, bottom - 4, right - 3, bottom - 3, FRAME_SHADOW_COLOR);

        graphics.fill(left + 2, top, right - 3, top + 1, FRAME_OUTLINE_COLOR);
        graphics.fill(left, top + 2, left + 1, bottom - 3, FRAME_OUTLINE_COLOR);
        graphics.fill(right - 1, top + 3, right, bottom - 2, FRAME_OUTLINE_COLOR);
        graphics.fill(left + 3, bottom - 1, right - 2, bottom, FRAME_OUTLINE_COLOR);
        graphics.fill(left + 1, top + 1, left + 2, top + 2, FRAME_OUTLINE_COLOR);
        graphics.fill(right - 3, top + 1, right - 2, top + 2, FRAME_OUTLINE_COLOR);
        graphics.fill(right - 2, top + 2, right - 1, top + 3, FRAME_OUTLINE_COLOR);
        graphics.fill(left + 1, bottom - 3, left + 2, bottom - 2, FRAME_OUTLINE_COLOR);
        graphics.fill(left + 2, bottom - 2, left + 3, bottom - 1, FRAME_OUTLINE_COLOR);
        graphics.fill(right - 2, bottom - 2, right - 1, bottom - 1, FRAME_OUTLINE_COLOR);
    }

    /** One empty slot; x and y are its top-left corner. */
    static void drawSlot(GuiGraphicsExtractor graphics, int x, int y) {
        // Fills the whole cell dark, then a light square shifted one pixel down-right, then the
        // grey inside. This leaves a dark top and left edge and a light bottom and right edge,
        // with the top-right and bottom-left corners dark.
        graphics.fill(x, y, x + CELL, y + CELL, CELL_SHADOW_COLOR);
        graphics.fill(x + 1, y + 1, x + CELL, y + CELL, CELL_LIGHT_COLOR);
        graphics.fill(x + 1, y + 1, x + CELL - 1, y + CELL - 1, CELL_COLOR);
    }

    /** A shadow line over a light line. */
    static void drawRule(GuiGraphicsExtractor graphics, int left, int right, int y) {
        graphics.fill(left, y, right, y + 1, FRAME_SHADOW_COLOR);
        graphics.fill(left, y + 1, right, y + 2, FRAME_LIGHT_COLOR);
    }
}
