// Stand-in for Fabric API's ScreenMouseEvents: per screen, whether a click, release, drag or scroll may reach it,
// and what follows a click.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.impl.client.screen.ScreenEventSet;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public final class ScreenMouseEvents {
	private ScreenMouseEvents() {
	}

	public static Event<AllowMouseClick> allowMouseClick(Screen screen) {
		return ScreenEventSet.of(screen).allowMouseClick;
	}

	public static Event<AfterMouseClick> afterMouseClick(Screen screen) {
		return ScreenEventSet.of(screen).afterMouseClick;
	}

	public static Event<AllowMouseRelease> allowMouseRelease(Screen screen) {
		return ScreenEventSet.of(screen).allowMouseRelease;
	}

	public static Event<AllowMouseDrag> allowMouseDrag(Screen screen) {
		return ScreenEventSet.of(screen).allowMouseDrag;
	}

	public static Event<AllowMouseScroll> allowMouseScroll(Screen screen) {
		return ScreenEventSet.of(screen).allowMouseScroll;
	}

	@FunctionalInterface
	public interface AllowMouseClick {
		boolean allowMouseClick(Screen screen, MouseButtonEvent event);
	}

	@FunctionalInterface
	public interface AfterMouseClick {
		boolean afterMouseClick(Screen screen, MouseButtonEvent event, boolean consumed);
	}

	@FunctionalInterface
	public interface AllowMouseRelease {
		boolean allowMouseRelease(Screen screen, MouseButtonEvent event);
	}

	@FunctionalInterface
	public interface AllowMouseDrag {
		boolean allowMouseDrag(Screen screen, MouseButtonEvent event, double dragX, double dragY);
	}

	@FunctionalInterface
	public interface AllowMouseScroll {
		boolean allowMouseScroll(Screen screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
	}
}
