/*
 * A fixed-size button whose label and tooltip text are rebuilt from Sorting.tooltip whenever they
 * are needed, so they follow the current sort mode and the auto flag supplied by its owner. The
 * vanilla content pass only refreshes the message. The visible drawing happens in draw, which the
 * owner calls after the window foreground: a grey square, the bar glyph centered in it, a hover
 * tint, and the wrapped tooltip once the hover timer allows it.
 */
package de.welvivio.nonsuckingchestaccess.client;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * Draws a sort button as a small bar glyph on a slot-colored square and shows the sort tooltip
 * when hovered.
 */
final class SortButton extends Button {

    /**
     * Width and height in pixels; the owner also uses it to right-align the button against the
     * slot grid.
     */
    static final int SIZE = 12;
    /** The tint laid over the button while it is hovered. */
    private static final int HOVER_COLOR = 0x80ffffff;

    private final String hintKey;
    /**
     * Read at every use rather than once, so the glyph color and the tooltip follow the current
     * auto-sort state.
     */
    private final BooleanSupplier auto;
    private final HoverTimer hint = new HoverTimer();

    SortButton(String hintKey, BooleanSupplier auto, OnPress onPress) {
        // The position starts at 0,0 and is set later by the owner; the initial message is the
        // first tooltip line.
        super(0, 0, SIZE, SIZE, Sorting.tooltip(hintKey, auto.getAsBoolean()).getFirst(), onPress,
                DEFAULT_NARRATION);
        this.hintKey = hintKey;
        this.auto = auto;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // No default button art is drawn here; this pass only keeps the narrated message current.
        setMessage(Sorting.tooltip(hintKey, auto.getAsBoolean()).getFirst());
    }

    void draw(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (!visible) return;
        graphics.fill(getX(), getY(), getX() + SIZE, getY() + SIZE, 0xffc6c6c6);
        // One pixel is subtracted for the shadow, which sits one pixel right and down: with SIZE
        // 12 and the 9 by 8 glyph, the x offset is (12-9-1)/2 = 1 and the y offset is (12-8-1)/2 =
        // 1.
        SortGlyph.draw(graphics, getX() + (SIZE - SortGlyph.WIDTH - 1) / 2,
                getY() + (SIZE - SortGlyph.HEIGHT - 1) / 2, Sorting.color(auto.getAsBoolean()), 0xffffffff);
        if (isHovered()) graphics.fill(getX(), getY(), getX() + SIZE, getY() + SIZE, HOVER_COLOR);
        // Passing null while not hovered lets the timer start over, and the tooltip shows only
        // once the timer reports ready.
        if (hint.ready(isHovered() ? this : null)) {
            Minecraft client = Minecraft.getInstance();
            // Each line is wrapped on its own and the pieces are flattened into one list.
            graphics.setTooltipForNextFrame(Sorting.tooltip(hintKey, auto.getAsBoolean()).stream()
                    .flatMap(line -> Tooltip.splitTooltip(client, line).stream()).toList(), mouseX, mouseY);
        }
    }
}
