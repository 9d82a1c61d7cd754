// Stand-in for Minecraft's MouseHandler: the player's mouse, at GUI coordinates, handed to the open screen through
// Fabric API's mouse events in the game's order. A second press of a button within 250 ms is a double click.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.util.Util;

public class MouseHandler {
	private static final long DOUBLE_CLICK_MILLIS = 250;

	private final Minecraft minecraft;
	/**
	 * Kept in GUI-scaled coordinates here, whereas the game's MouseHandler keeps window pixels and
	 * scales them for each event.
	 */
	private double x;
	private double y;
	private int heldButton = -1;
	private int lastButton = -1;
	private long lastClick = Long.MIN_VALUE / 2;

	MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	private MouseButtonEvent event(int button) {
		return new MouseButtonEvent(x, y, new MouseButtonInfo(button, minecraft.keyboardHandler.modifiers()));
	}

	/** The mouse moves; with a button held that is a drag. */
	public void move(double toX, double toY) {
		double dragX = toX - x;
		double dragY = toY - y;
		x = toX;
		y = toY;
		Screen screen = minecraft.gui.screen();
		if (screen != null && heldButton >= 0) {
			MouseButtonEvent event = event(heldButton);
			if (ScreenMouseEvents.allowMouseDrag(screen).invoker().allowMouseDrag(screen, event, dragX, dragY)) {
				screen.mouseDragged(event, dragX, dragY);
			}
		}
	}

	public void press(int button) {
		heldButton = button;
		long now = Util.getMillis();
		boolean doubleClick = button == lastButton && now - lastClick < DOUBLE_CLICK_MILLIS;
		lastButton = button;
		lastClick = now;
		Screen screen = minecraft.gui.screen();
		if (screen == null) return;
		MouseButtonEvent event = event(button);
		if (ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, event)) {
			boolean consumed = screen.mouseClicked(event, doubleClick);
			ScreenMouseEvents.afterMouseClick(screen).invoker().afterMouseClick(screen, event, consumed);
		}
	}

	public void release(int button) {
		heldButton = -1;
		Screen screen = minecraft.gui.screen();
		if (screen == null) return;
		MouseButtonEvent event = event(button);
		if (ScreenMouseEvents.allowMouseRelease(screen).invoker().allowMouseRelease(screen, event)) {
			screen.mouseReleased(event);
		}
	}

	/**
	 * The amounts pass through unchanged, whereas the game's handler first applies the
	 * discrete-scroll and wheel-sensitivity options.
	 */
	public void scroll(double horizontal, double vertical) {
		Screen screen = minecraft.gui.screen();
		if (screen != null && ScreenMouseEvents.allowMouseScroll(screen).invoker().allowMouseScroll(screen, x, y, horizontal, vertical)) {
			screen.mouseScrolled(x, y, horizontal, vertical);
		}
	}
}
