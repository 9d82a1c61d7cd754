// Stand-in for Minecraft's Gui: the in-game interface - the open screen, and the message above the hotbar.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public class Gui {
	private final Minecraft minecraft;
	private @Nullable Screen screen;
	private @Nullable Component overlayMessage;
	private int overlayMessageTime;

	Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public @Nullable Screen screen() {
		return screen;
	}

	/** A message above the hotbar, shown for three seconds. */
	public void setOverlayMessage(Component message) {
		overlayMessage = message;
		overlayMessageTime = 60;
	}

	public void tick() {
		if (overlayMessageTime > 0) overlayMessageTime--;
	}

	/** The heads-up display: the message above the hotbar while it lasts. */
	public void extractRenderState(GuiGraphicsExtractor graphics) {
		if (overlayMessage != null && overlayMessageTime > 0) {
			graphics.centeredText(minecraft.font, overlayMessage, graphics.guiWidth() / 2, graphics.guiHeight() - 68, 0xFFFFFFFF);
		}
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
