// Stand-in for Fabric API's ScreenKeyboardEvents: per screen, whether a key press or typed character may reach it.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.impl.client.screen.ScreenEventSet;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

public final class ScreenKeyboardEvents {
	private ScreenKeyboardEvents() {
	}

	public static Event<AllowKeyPress> allowKeyPress(Screen screen) {
		return ScreenEventSet.of(screen).allowKeyPress;
	}

	public static Event<AllowCharType> allowCharType(Screen screen) {
		return ScreenEventSet.of(screen).allowCharType;
	}

	@FunctionalInterface
	public interface AllowKeyPress {
		boolean allowKeyPress(Screen screen, KeyEvent event);
	}

	@FunctionalInterface
	public interface AllowCharType {
		boolean allowCharType(Screen screen, CharacterEvent event);
	}
}
