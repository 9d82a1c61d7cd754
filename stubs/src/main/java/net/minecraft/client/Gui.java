// Stand-in for Minecraft's Gui: the in-game interface - the open screen, and the message above the hotbar.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

public class Gui {
	private final Minecraft minecraft;
	private @Nullable Screen screen;

	Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public @Nullable Screen screen() {
		return screen;
	}

	/** Replaces the open screen: the old one is removed, the new one added and laid out. */
	public void setScreen(@Nullable Screen next) {
		Screen old = screen;
		if (old != null) {
			ScreenEvents.remove(old).invoker().onRemove(old);
			old.removed();
		}
		screen = next;
		if (next != null) {
			next.added();
			next.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
		}
	}
}
