// Stand-in for Minecraft's AbstractSliderButton: a slider whose value, 0 to 1, is set by clicking or dragging along it, or stepped with the arrow keys while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class AbstractSliderButton extends AbstractWidget {
	private static final Identifier SLIDER = Identifier.withDefaultNamespace("widget/slider");
	private static final Identifier SLIDER_HIGHLIGHTED = Identifier.withDefaultNamespace("widget/slider_highlighted");
	private static final Identifier HANDLE = Identifier.withDefaultNamespace("widget/slider_handle");
	private static final Identifier HANDLE_HIGHLIGHTED = Identifier.withDefaultNamespace("widget/slider_handle_highlighted");
	private static final int HANDLE_WIDTH = 8;

	protected double value;

	public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
		super(x, y, width, height, message);
		this.value = value;
	}

	protected abstract void updateMessage();

	protected abstract void applyValue();

	@Override
	public void onClick(MouseButtonEvent event, boolean doubleClick) {
		setValueFromMouse(event.x());
	}

	@Override
	protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
		setValueFromMouse(event.x());
	}

	/** Left and right move the handle by a pixel's worth. */
	@Override
	public boolean keyPressed(KeyEvent event) {
		if (!isActive() || !isFocused()) return false;
		// The arrows step the value at once here, whereas the game's slider first needs enter or
		// space before the arrows change it.
		if (event.key() != KeyEvent.LEFT && event.key() != KeyEvent.RIGHT) return false;
		setValue(value + (event.key() == KeyEvent.LEFT ? -1.0 : 1.0) / (getWidth() - HANDLE_WIDTH));
		return true;
	}

	/** The handle's middle goes where the mouse is. */
	private void setValueFromMouse(double mouseX) {
		setValue((mouseX - (getX() + HANDLE_WIDTH / 2.0)) / (getWidth() - HANDLE_WIDTH));
	}

	private void setValue(double value) {
		double old = this.value;
		this.value = Math.clamp(value, 0.0, 1.0);
		if (this.value != old) applyValue();
		updateMessage();
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.blitSprite(isFocused() ? SLIDER_HIGHLIGHTED : SLIDER, getX(), getY(), getWidth(), getHeight());
		int handleX = getX() + (int) (value * (getWidth() - HANDLE_WIDTH));
		graphics.blitSprite(active && isHoveredOrFocused() ? HANDLE_HIGHLIGHTED : HANDLE, handleX, getY(), HANDLE_WIDTH, getHeight());
		var font = Minecraft.getInstance().font;
		// The label is cut to fit, whereas the game scrolls an overlong one.
		String label = font.plainSubstrByWidth(getMessage().getString(), Math.max(0, getWidth() - 4));
		graphics.centeredText(font, label, getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		output.add(NarratedElementType.TITLE, Component.translatable("gui.narrate.slider", getMessage()));
	}
}
