// Stand-in for Minecraft's Layout: an element that places the elements it holds.
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public interface Layout extends LayoutElement {
	void visitChildren(Consumer<LayoutElement> visitor);

	/** Places the children, the layouts among them laid out first. */
	void arrangeElements();

	@Override
	default void visitWidgets(Consumer<AbstractWidget> visitor) {
		visitChildren(child -> child.visitWidgets(visitor));
	}
}
