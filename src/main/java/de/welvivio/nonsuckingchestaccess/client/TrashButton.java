package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.compat.Windows;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * A button holding the last item it threw away. Hovering it highlights the button red while the cursor carries
 * a stack and a tooltip spells out state and behaviour. Clicks are driven entirely by the caller; this widget
 * only draws.
 */
final class TrashButton extends Button {

    /**
     * Laid over the last trashed item so it reads as gone.
     */
    private static final int TRASHED_TINT = 0x80b02020;
    /** The tint over the button while it is hovered with a carried stack. */
    private static final int DANGER_TINT = 0x60ff2020;

    private final Supplier<ItemStack> trashed;
    private final HoverTimer hint = new HoverTimer();

    TrashButton(Supplier<ItemStack> trashed, OnPress onPress) {
        // Starts at zero size; the caller sets position and size. The message is replaced every
        // frame.
        super(0, 0, 0, 0, Component.translatable("nonsuckingchestaccess.trash.state_empty"),
                onPress, DEFAULT_NARRATION);
        this.trashed = trashed;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        Minecraft client = Minecraft.getInstance();
        ItemStack last = trashed.get();
        // The carried stack is read from the currently open window's menu.
        boolean carries = Windows.current() instanceof AbstractContainerScreen<?> window
                && !window.getMenu().getCarried().isEmpty();
        active = carries || !last.isEmpty(); // inactive while nothing is carried and nothing was trashed
        extractDefaultSprite(graphics);
        if (last.isEmpty()) {
            TrashGlyph.draw(graphics, getX() + (getWidth() - TrashGlyph.WIDTH - 1) / 2,
                    getY() + (getHeight() - TrashGlyph.HEIGHT - 1) / 2,
                    0xffffffff, 0xff3f3f3f);
        } else {
            // Items are 16 pixels, so a 20-pixel-wide button puts the item 2 pixels in.
            int x = getX() + (getWidth() - 16) / 2;
            int y = getY() + (getHeight() - 16) / 2;
            graphics.item(last, x, y);
            graphics.itemDecorations(client.font, last, x, y);
            graphics.fill(x, y, x + 16, y + 16, TRASHED_TINT);
        }
        if (carries && isHovered()) {
            graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), DANGER_TINT);
        }
        Component state = last.isEmpty()
                ? Component.translatable("nonsuckingchestaccess.trash.state_empty")
                : Component.translatable("nonsuckingchestaccess.trash.state_full",
                        last.getCount(), last.getHoverName());
        // The message tracks the state so narration matches what is drawn.
        setMessage(state);
        // the hint text depends on whether a stack is carried
        List<Component> lines = ItemPanel.settingTooltip(state, carries
                ? "nonsuckingchestaccess.trash.tooltip_throw" : "nonsuckingchestaccess.trash.tooltip");
        // The lines are built every frame but shown only once the hover timer accepts this button.
        if (hint.ready(isHovered() ? this : null)) {
            graphics.setTooltipForNextFrame(lines.stream()
                    .flatMap(line -> Tooltip.splitTooltip(client, line).stream()).toList(), mouseX, mouseY);
        }
    }
}
