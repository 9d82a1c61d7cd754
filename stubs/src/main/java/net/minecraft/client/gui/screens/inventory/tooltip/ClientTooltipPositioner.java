// Stand-in for Minecraft's ClientTooltipPositioner: where a tooltip of a size goes for a mouse position.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipPositioner {
	/** The tooltip's top left corner, as x and y. */
	int[] position(int screenWidth, int screenHeight, int mouseX, int mouseY, int width, int height);
}
