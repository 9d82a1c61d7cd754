// Stand-in for Minecraft's ScrollableLayout: shows a layout in an area at most so tall, scrolled with the mouse wheel; only what is inside the area is drawn and reached by the mouse.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.Layout;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

public class ScrollableLayout implements Layout {
	private static final Identifier SCROLLER = Identifier.withDefaultNamespace("widget/scroller");
	/** The room on either side of the content; the scroll bar sits in the right one. */
	private static final int SIDE = 10;
	private static final int SCROLLBAR_WIDTH = 6;
	/** How far one notch of the wheel scrolls. */
	private static final double SCROLL_RATE = 10;

	private final Layout content;
	private final Container container;
	private int maxHeight;

	public ScrollableLayout(Minecraft minecraft, Layout content, int maxHeight) {
		this.content = content;
		this.maxHeight = maxHeight;
		this.container = new Container();
	}

	/** The area is as tall as the content, but no taller than this. */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		container.setHeight(Math.min(content.getHeight(), maxHeight));
		container.scrollTo(container.scroll);
	}

	@Override
	public void arrangeElements() {
		content.arrangeElements();
		container.setWidth(content.getWidth() + 2 * SIDE);
		setMaxHeight(maxHeight);
	}

	/** The screen is given the area as one widget, which hands on to the content's widgets. */
	@Override
	public void visitChildren(Consumer<LayoutElement> visitor) {
		visitor.accept(container);
	}

	@Override
	public void setX(int x) {
		container.setX(x);
	}

	@Override
	public void setY(int y) {
		container.setY(y);
	}

	@Override
	public int getX() {
		return container.getX();
	}

	@Override
	public int getY() {
		return container.getY();
	}

	@Override
	public int getWidth() {
		return container.getWidth();
	}

	@Override
	public int getHeight() {
		return container.getHeight();
	}

	/** The area: draws the content's widgets cut to itself, and hands them the mouse and keys. */
	private final class Container extends AbstractWidget implements ContainerEventHandler {
		private final List<AbstractWidget> children = new ArrayList<>();
		private @Nullable GuiEventListener focused;
		private boolean dragging;
		private double scroll;

		private Container() {
			super(0, 0, 0, 0, Component.empty());
			content.visitWidgets(children::add);
		}

		private int maxScroll() {
			return Math.max(0, content.getHeight() - getHeight());
		}

		/** Scrolls as far as the content allows; the content moves up by the amount scrolled. */
		private void scrollTo(double amount) {
			scroll = Math.clamp(amount, 0, maxScroll());
			content.setY(getY() - (int) scroll);
		}

		@Override
		public void setX(int x) {
			super.setX(x);
			content.setX(x + SIDE);
		}

		@Override
		public void setY(int y) {
			super.setY(y);
			content.setY(y - (int) scroll);
		}

		@Override
		public List<? extends GuiEventListener> children() {
			return children;
		}

		@Override
		public boolean isDragging() {
			return dragging;
		}

		@Override
		public void setDragging(boolean dragging) {
			this.dragging = dragging;
		}

		@Override
		public @Nullable GuiEventListener getFocused() {
			return focused;
		}

		@Override
		public void setFocused(@Nullable GuiEventListener listener) {
			if (focused != null) focused.setFocused(false);
			if (listener != null) listener.setFocused(true);
			focused = listener;
		}

		/** The widget inside in focus is focused only while the area is; the area keeps it for when it is focused again. */
		@Override
		public void setFocused(boolean focused) {
			super.setFocused(focused);
			if (this.focused != null) this.focused.setFocused(focused);
		}

		/** Only clicks inside the area reach the content. */
		@Override
		public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
			return isMouseOver(event.x(), event.y()) && ContainerEventHandler.super.mouseClicked(event, doubleClick);
		}

		@Override
		public boolean mouseReleased(MouseButtonEvent event) {
			return ContainerEventHandler.super.mouseReleased(event);
		}

		@Override
		public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
			return ContainerEventHandler.super.mouseDragged(event, dragX, dragY);
		}

		@Override
		public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
			if (!isMouseOver(mouseX, mouseY)) return false;
			scrollTo(scroll - scrollY * SCROLL_RATE);
			return true;
		}

		@Override
		protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			graphics.enableScissor(getX(), getY(), getRight(), getBottom());
			for (AbstractWidget child : children) child.extractRenderState(graphics, mouseX, mouseY, partialTick);
			graphics.disableScissor();
			if (maxScroll() == 0) return;
			int barX = getRight() - SCROLLBAR_WIDTH;
			int thumbHeight = Mth.clamp(getHeight() * getHeight() / content.getHeight(), 32, getHeight() - 8);
			int thumbY = getY() + (int) (scroll * (getHeight() - thumbHeight) / maxScroll());
			graphics.fill(barX, getY(), getRight(), getBottom(), 0xFF000000);
			graphics.blitSprite(SCROLLER, barX, thumbY, SCROLLBAR_WIDTH, thumbHeight);
		}

		/** The narration is that of the widget inside in focus. */
		@Override
		protected void updateWidgetNarration(NarrationElementOutput output) {
			if (focused instanceof AbstractWidget widget) widget.updateWidgetNarration(output);
		}
	}
}
