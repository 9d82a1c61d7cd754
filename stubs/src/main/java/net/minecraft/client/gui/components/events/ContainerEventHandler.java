// Stand-in for Minecraft's ContainerEventHandler: hands the mouse and keys on to the children, the focused one
// first for keys and drags.
package net.minecraft.client.gui.components.events;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;

public interface ContainerEventHandler extends GuiEventListener {
	List<? extends GuiEventListener> children();

	boolean isDragging();

	void setDragging(boolean dragging);

	@Nullable GuiEventListener getFocused();

	void setFocused(@Nullable GuiEventListener focused);

	/** A container is focused while one of its children is; losing focus lets the child go. */
	@Override
	default void setFocused(boolean focused) {
		if (!focused) setFocused(null);
	}

	@Override
	default boolean isFocused() {
		return getFocused() != null;
	}

	default Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
		for (GuiEventListener child : children()) {
			if (child.isMouseOver(mouseX, mouseY)) return Optional.of(child);
		}
		return Optional.empty();
	}

	@Override
	default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (GuiEventListener child : List.copyOf(children())) {
			if (child.mouseClicked(event, doubleClick)) {
				setFocused(child);
				if (event.button() == MouseButtonEvent.LEFT) setDragging(true);
				return true;
			}
		}
		return false;
	}

	@Override
	default boolean mouseReleased(MouseButtonEvent event) {
		if (event.button() == MouseButtonEvent.LEFT && isDragging()) {
			setDragging(false);
			if (getFocused() != null) return getFocused().mouseReleased(event);
		}
		return false;
	}

	@Override
	default boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return getFocused() != null && isDragging() && event.button() == MouseButtonEvent.LEFT
			&& getFocused().mouseDragged(event, dragX, dragY);
	}

	@Override
	default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return getChildAt(mouseX, mouseY).filter(child -> child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)).isPresent();
	}

	/**
	 * Key releases are not passed on, and Tab or the arrow keys do not move focus here;
	 * Minecraft's handler passes releases to the focused child and moves focus between children.
	 */
	@Override
	default boolean keyPressed(KeyEvent event) {
		return getFocused() != null && getFocused().keyPressed(event);
	}

	@Override
	default boolean charTyped(CharacterEvent event) {
		return getFocused() != null && getFocused().charTyped(event);
	}
}
