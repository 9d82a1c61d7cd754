// Stand-in for Minecraft's LayoutSettings: where an element sits in the room its cell gives it, 0 at the start, 1 at the end.
package net.minecraft.client.gui.layouts;

public final class LayoutSettings {
	float xAlignment;
	float yAlignment;

	LayoutSettings() {
	}

	public LayoutSettings alignHorizontally(float alignment) {
		xAlignment = alignment;
		return this;
	}

	public LayoutSettings alignVertically(float alignment) {
		yAlignment = alignment;
		return this;
	}
}
