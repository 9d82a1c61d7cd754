// Stand-in for Fabric API's ScreenEvents: a screen was initialized, and - per screen - it is removed, drawn,
// its background or foreground drawn, or ticked. A screen's own events start afresh with every init.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.impl.client.screen.ScreenEventSet;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
	/**
	 * Fabric API also fires BEFORE_INIT ahead of this event; this stub has no such event.
	 */
	public static final Event<AfterInit> AFTER_INIT = Event.create(listeners -> (client, screen, width, height) ->
		listeners.forEach(listener -> listener.afterInit(client, screen, width, height)));

	private ScreenEvents() {
	}

	public static Event<Remove> remove(Screen screen) {
		return ScreenEventSet.of(screen).remove;
	}

	public static Event<BeforeExtract> beforeExtract(Screen screen) {
		return ScreenEventSet.of(screen).beforeExtract;
	}

	public static Event<AfterBackground> afterBackground(Screen screen) {
		return ScreenEventSet.of(screen).afterBackground;
	}

	public static Event<AfterForeground> afterForeground(Screen screen) {
		return ScreenEventSet.of(screen).afterForeground;
	}

	/**
	 * Fabric API pairs this with beforeTick, which this stub leaves out.
	 */
	public static Event<AfterTick> afterTick(Screen screen) {
		return ScreenEventSet.of(screen).afterTick;
	}

	@FunctionalInterface
	public interface AfterInit {
		void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
	}

	@FunctionalInterface
	public interface Remove {
		void onRemove(Screen screen);
	}

	@FunctionalInterface
	public interface BeforeExtract {
		void beforeExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
	}

	@FunctionalInterface
	public interface AfterBackground {
		void afterBackground(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
	}

	@FunctionalInterface
	public interface AfterForeground {
		void afterForeground(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
	}

	@FunctionalInterface
	public interface AfterTick {
		void afterTick(Screen screen);
	}
}
