/*
 * Draws an item icon centred on the button's sprite and asks its on state, number and tooltip
 * suppliers again on every frame, so changes show without rebuilding the button. A HoverTimer
 * holds the tooltip back until the pointer has rested on the button long enough.
 */
package de.welvivio.nonsuckingchestaccess.client;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** A button showing an item icon, with an optional number, dimmed while off. */
final class IconButton extends Button {
	private final ItemStack icon;
	private final BooleanSupplier on;
	/**
	 * A null result draws no number.
	 */
	private final Supplier<@Nullable String> number;
	private final Supplier<List<Component>> tooltip;
	private final HoverTimer hint = new HoverTimer();

	IconButton(
		ItemStack icon,
		BooleanSupplier on,
		Supplier<@Nullable String> number,
		Supplier<List<Component>> tooltip,
		OnPress onPress
	) {
		// Position and size start at zero, and the message stays empty until the first draw sets
		// it from the tooltip.
		super(0, 0, 0, 0, Component.empty(), onPress, DEFAULT_NARRATION);
		this.icon = icon;
		this.on = on;
		this.number = number;
		this.tooltip = tooltip;
	}

	protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float tick) {
		this.extractDefaultSprite(g);
		Minecraft client = Minecraft.getInstance();
		// Integer halving rounds the offset down, so an odd leftover pixel falls to the right and
		// bottom of the icon.
		int x = getX() + (getWidth() - ItemPanel.ITEM_SIZE) / 2;
		int y = getY() + (getHeight() - ItemPanel.ITEM_SIZE) / 2;
		g.item(icon, x, y);

		String number = this.number.get();
		if (!on.getAsBoolean()) {
			// Off is shown by dimming the icon, without a number.
			g.fill(x, y, x + ItemPanel.ITEM_SIZE, y + ItemPanel.ITEM_SIZE, ItemPanel.DIM_COLOR);
		} else if (number != null) {
			g.itemDecorations(client.font, icon, x, y, number);
		}

		// The first tooltip line doubles as the button's message, which the narration reads.
		List<Component> lines = tooltip.get();
		// An empty tooltip list makes getFirst throw, so the supplier must give at least one line.
		setMessage(lines.getFirst());
		// Passing null when not hovered restarts the timer, so each new hover waits the full
		// delay.
		if (hint.ready(isHovered() ? this : null)) {
			g.setTooltipForNextFrame(
					lines.stream().flatMap(line -> Tooltip.splitTooltip(client, line).stream()).toList(),
					mouseX,
					mouseY
			);
		}
	}
}
