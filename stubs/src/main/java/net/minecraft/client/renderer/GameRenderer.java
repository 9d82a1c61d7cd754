// Stand-in for Minecraft's GameRenderer: draws a frame - the camera is set up to follow the player (the world
// itself is not drawn by the stand-in), then the heads-up display, then the open screen with its tooltip on top.
package net.minecraft.client.renderer;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public class GameRenderer {
	private final Minecraft minecraft;
	private final Camera mainCamera = new Camera();

	public GameRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Camera getMainCamera() {
		return mainCamera;
	}

	public GuiGraphicsExtractor render(int mouseX, int mouseY, float partialTick) {
		if (minecraft.player != null) {
			mainCamera.setup(minecraft.player, minecraft.options.fov().get(), minecraft.options.getCameraType(), partialTick);
		}
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
		minecraft.gui.extractRenderState(graphics);
		Screen screen = minecraft.gui.screen();
		if (screen != null) {
			ScreenEvents.beforeExtract(screen).invoker().beforeExtract(screen, graphics, mouseX, mouseY, partialTick);
			screen.extractRenderState(graphics, mouseX, mouseY, partialTick);
			graphics.extractDeferredElements();
		}
		minecraft.getWindow().selectCursor(graphics.cursor());
		return graphics;
	}
}
