// Stand-in for Minecraft's Screen: a full-window GUI screen with its widgets, which it draws, hands the mouse and
// keys to, and lays out again when the window changes. Fabric API's hooks (the per-screen events and the widget
// list mods add to) are part of it here, as Fabric's mixin makes them.
package net.minecraft.client.gui.screens;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.impl.client.screen.ScreenEventSet;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jspecify.annotations.Nullable;

public abstract class Screen implements ContainerEventHandler, Renderable {
	protected final Component title;
	protected final Minecraft minecraft = Minecraft.getInstance();
	protected final Font font = minecraft.font;
	public int width;
	public int height;
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<Renderable> renderables = new ArrayList<>();
	private @Nullable GuiEventListener focused;
	private boolean dragging;
	/** Whether the screen has made its widgets. */
	private boolean initialized;
	private ScreenEventSet fabricEvents = new ScreenEventSet();
	private final List<AbstractWidget> fabricWidgets = new AbstractList<>() {
		@Override
		public AbstractWidget get(int index) {
			return (AbstractWidget) children.stream().filter(AbstractWidget.class::isInstance).toList().get(index);
		}

		@Override
		public int size() {
			return (int) children.stream().filter(AbstractWidget.class::isInstance).count();
		}

		@Override
		public boolean add(AbstractWidget widget) {
			addRenderableWidget(widget);
			return true;
		}
	};

	protected Screen(Component title) {
		this.title = title;
	}

	/** Fabric API's events of this screen. */
	public ScreenEventSet fabric_events() {
		return fabricEvents;
	}

	/** Fabric API's view of this screen's widgets. */
	public List<AbstractWidget> fabric_widgets() {
		return fabricWidgets;
	}

	/**
	 * The screen opens: its widgets are made the first time, and laid out again when the same screen opens again.
	 * Either way Fabric API's per-screen events start anew and its after-init listeners are called.
	 */
	public final void init(Minecraft minecraft, int width, int height) {
		this.width = width;
		this.height = height;
		fabricEvents = new ScreenEventSet();
		if (initialized) repositionElements();
		else rebuildWidgets();
		initialized = true;
		ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, this, width, height);
	}

	protected void rebuildWidgets() {
		children.clear();
		renderables.clear();
		setFocused(null);
		init();
	}

	protected void init() {
	}

	/** The window changed: the open screen is laid out again. */
	public void resize(int width, int height) {
		init(minecraft, width, height);
	}

	protected void repositionElements() {
		rebuildWidgets();
	}

	protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
		renderables.add(widget);
		children.add(widget);
		return widget;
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
		if (listener == focused) return;
		if (focused != null) focused.setFocused(false);
		if (listener != null) listener.setFocused(true);
		focused = listener;
	}

	public void tick() {
	}

	public void added() {
	}

	public void removed() {
	}

	public void onClose() {
		minecraft.gui.setScreen(null);
	}

	public boolean shouldCloseOnEsc() {
		return true;
	}

	public boolean isPauseScreen() {
		return true;
	}

	public boolean isInGameUi() {
		return false;
	}

	public boolean isAllowedInPortal() {
		return false;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (event.isEscape() && shouldCloseOnEsc()) {
			onClose();
			return true;
		}
		return ContainerEventHandler.super.keyPressed(event);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractBackground(graphics, mouseX, mouseY, partialTick);
		for (Renderable renderable : List.copyOf(renderables)) renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	/** The world behind is dimmed; then Fabric API's after-background listeners draw. */
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(0, 0, width, height, minecraft.level == null ? 0xFF202020 : 0xC0101010);
		ScreenEvents.afterBackground(this).invoker().afterBackground(this, graphics, mouseX, mouseY, partialTick);
	}

	/** The item's name, then what a filled container holds. */
	public static List<Component> getTooltipFromItem(@Nullable Minecraft minecraft, ItemStack stack) {
		List<Component> lines = new ArrayList<>();
		lines.add(stack.getHoverName());
		stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).nonEmptyItemCopies().forEach(inside ->
			lines.add(Component.translatable("item.container.item_count", inside.getHoverName(), inside.getCount())
				.withStyle(ChatFormatting.GRAY)));
		return lines;
	}
}
