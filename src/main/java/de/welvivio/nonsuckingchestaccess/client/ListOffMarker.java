package de.welvivio.nonsuckingchestaccess.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A marker drawn as a chest, standing in for a list that is turned off. The chest is pale unless
 * hovered or focused, and its tooltip explains more.
 */
final class ListOffMarker extends Button {
	static final int SIZE = 16;

	/** The pale veil over the chest while not hovered or focused. */
	private static final int PALE_COLOR = 0x90C6C6C6;

	private static final ItemStack CHEST = new ItemStack(Items.CHEST);

	private final List<Component> tooltip;
	private final HoverTimer hint = new HoverTimer();

	ListOffMarker(List<Component> tooltip, OnPress onPress) {
		// The first tooltip line becomes the message that narration reads, so the tooltip must not
		// be empty.
		super(0, 0, SIZE, SIZE, tooltip.getFirst(), onPress, DEFAULT_NARRATION);
		this.tooltip = tooltip;
	}

	protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float tick) {
		// An item icon is 16 pixels, the same as SIZE, so the chest fills the marker exactly.
		g.item(CHEST, getX(), getY());
		// Focus lifts the veil too, so keyboard focus is visible. The tooltip still follows hover
		// only.
		if (!isHoveredOrFocused()) {
			g.fill(getX(), getY(), getX() + SIZE, getY() + SIZE, PALE_COLOR);
		}

		if (hint.ready(isHovered() ? this : null)) {
			Minecraft client = Minecraft.getInstance();
			g.setTooltipForNextFrame(
					tooltip.stream().flatMap(line -> Tooltip.splitTooltip(client, line).stream()).toList(),
					mouseX,
					mouseY
			);
		}
	}
}
