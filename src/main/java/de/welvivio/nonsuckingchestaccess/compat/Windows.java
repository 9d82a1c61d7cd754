/*
 * Wraps the client's current-screen access and Fabric's after-foreground screen event, so callers
 * read, open or draw over screens through one class; Foreground is the callback shape the wrapper
 * passes on.
 */
package de.welvivio.nonsuckingchestaccess.compat;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

/** Screen handling in one place. */
public final class Windows {
	private Windows() {
	}

	public static @Nullable Screen current() {
		return Minecraft.getInstance().gui.screen();
	}

	public static void open(@Nullable Screen screen) {
		Minecraft.getInstance().gui.setScreen(screen);
	}

	/** Draws the given foreground after the screen's own foreground. */
	public static void afterForeground(Screen screen, Foreground foreground) {
		// Each call adds another listener to this screen's event, so registering twice for one
		// screen draws the foreground twice.
		ScreenEvents.afterForeground(screen).register(
				(drawn, graphics, mouseX, mouseY, delta) -> foreground.draw(graphics, mouseX, mouseY, delta));
	}

	@FunctionalInterface
	public interface Foreground {
		void draw(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);
	}
}
