package de.welvivio.nonsuckingchestaccess.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * An uninteractive square drawing on the settings screen: a single item, or one of the pictures
 * other screens already draw.
 */
final class PictureWidget extends AbstractWidget {
    static final int SIZE = 16;

    private final Drawer drawer;

    private PictureWidget(Drawer drawer) {
        super(0, 0, SIZE, SIZE, Component.empty());
        this.drawer = drawer;
        // Marked inactive so the picture only draws and never reacts to clicks.
        this.active = false;
    }

    /** The picture for an item. */
    static PictureWidget ofItem(ItemStack item) {
        // Items draw 16 pixels square, the same as SIZE, so they need no inset.
        return new PictureWidget((graphics, x, y) -> graphics.item(item, x, y));
    }

    /** The cog {@link GearButton} draws, centred in the square. */
    static PictureWidget ofGear() {
        // The inset is worked out once. For a 9-pixel glyph, (16 - 9 - 1) / 2 = 3, which leaves 3
        // pixels before it and 4 after.
        int inset = (SIZE - GearButton.SIZE - 1) / 2;
        return new PictureWidget((graphics, x, y) -> GearButton.drawGear(graphics, x + inset, y + inset));
    }

    /** The sort glyph, centred in the square. */
    static PictureWidget ofSort() {
        int insetX = (SIZE - SortGlyph.WIDTH - 1) / 2;
        int insetY = (SIZE - SortGlyph.HEIGHT - 1) / 2;
        return new PictureWidget((graphics, x, y) -> SortGlyph.draw(graphics, x + insetX, y + insetY, 0xFFFFFFFF, 0xFF3F3F3F));
    }

    /** The trash glyph, centred in the square. */
    static PictureWidget ofTrash() {
        int insetX = (SIZE - TrashGlyph.WIDTH - 1) / 2;
        int insetY = (SIZE - TrashGlyph.HEIGHT - 1) / 2;
        return new PictureWidget((graphics, x, y) -> TrashGlyph.draw(graphics, x + insetX, y + insetY, 0xFFFFFFFF, 0xFF3F3F3F));
    }

    /** The lit star glyph, centred in the square. */
    static PictureWidget ofStar() {
        int insetX = (SIZE - StarGlyph.WIDTH - 1) / 2;
        int insetY = (SIZE - StarGlyph.HEIGHT - 1) / 2;
        return new PictureWidget((graphics, x, y) -> StarGlyph.draw(graphics, x + insetX, y + insetY, true));
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
            float delta) {
        // The widget's current position is passed on each frame, so a layout that moves the widget
        // also moves the picture.
        drawer.draw(graphics, getX(), getY());
    }

    /**
     * Nothing to narrate: the message is empty and the widget takes no input.
     */
    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }

    /** The one drawing call an item, a pixel glyph and the gear all take. */
    private interface Drawer {
        void draw(GuiGraphicsExtractor graphics, int x, int y);
    }
}
