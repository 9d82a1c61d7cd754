// Stand-in for Minecraft's AbstractWidget: a box on a screen with a message, that is drawn, hovered, focused and
// clicked, and shows its tooltip after its delay.
package net.minecraft.client.gui.components;

import java.time.Duration;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

import org.jspecify.annotations.Nullable;

public abstract class AbstractWidget implements Renderable, GuiEventListener, LayoutElement {
	protected int width;
	protected int height;
	private int x;
	private int y;
	private Component message;
	protected boolean isHovered;
	public boolean active = true;
	public boolean visible = true;
	private boolean focused;
	private @Nullable Tooltip tooltip;
	private Duration tooltipDelay = Duration.ZERO;
	private long hoveredSince = -1;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	@Override
	public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		if (!visible) return;
		isHovered = graphics.containsPointInScissor(mouseX, mouseY) && mouseX >= x && mouseY >= y
			&& mouseX < x + width && mouseY < y + height;
		extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
		long now = Util.getMillis();
		if (!isHovered) {
			hoveredSince = -1;
		} else if (hoveredSince < 0) {
			hoveredSince = now;
		}
		// Shows only while hovered, whereas the game's widget also shows the tooltip of a
		// keyboard-focused widget beside it.
		if (tooltip != null && isHovered && now - hoveredSince >= tooltipDelay.toMillis()) {
			graphics.setTooltipForNextFrame(tooltip.toCharSequence(Minecraft.getInstance()), mouseX, mouseY);
		}
	}

	protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

	protected abstract void updateWidgetNarration(NarrationElementOutput output);

	public void setTooltip(@Nullable Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	public void setTooltipDelay(Duration delay) {
		this.tooltipDelay = delay;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public boolean isHovered() {
		return isHovered;
	}

	public boolean isHoveredOrFocused() {
		return isHovered || focused;
	}

	public boolean isActive() {
		return visible && active;
	}

	@Override
	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	@Override
	public boolean isFocused() {
		return focused;
	}

	protected boolean isValidClickButton(MouseButtonInfo button) {
		return button.button() == MouseButtonEvent.LEFT;
	}

	public void onClick(MouseButtonEvent event, boolean doubleClick) {
	}

	public void onRelease(MouseButtonEvent event) {
	}

	protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (!isActive() || !isValidClickButton(event.buttonInfo()) || !isMouseOver(event.x(), event.y())) return false;
		// No click sound plays here, whereas the game's widget plays the button sound before
		// onClick.
		onClick(event, doubleClick);
		return true;
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		if (!isValidClickButton(event.buttonInfo())) return false;
		onRelease(event);
		return true;
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		if (!isValidClickButton(event.buttonInfo())) return false;
		onDrag(event, dragX, dragY);
		return true;
	}

	@Override
	public boolean isMouseOver(double mouseX, double mouseY) {
		return isActive() && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public void setX(int x) {
		this.x = x;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setRectangle(int width, int height, int x, int y) {
		setSize(width, height);
		setPosition(x, y);
	}

	@Override
	public void visitWidgets(Consumer<AbstractWidget> visitor) {
		visitor.accept(this);
	}
}
