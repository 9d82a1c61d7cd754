// Stand-in for Minecraft's DefaultTooltipPositioner: right of and above the mouse, kept on the screen.
package net.minecraft.client.gui.screens.inventory.tooltip;

public final class DefaultTooltipPositioner implements ClientTooltipPositioner {
	public static final ClientTooltipPositioner INSTANCE = new DefaultTooltipPositioner();

	private DefaultTooltipPositioner() {
	}

	@Override
	public int[] position(int screenWidth, int screenHeight, int mouseX, int mouseY, int width, int height) {
		int x = mouseX + 12;
		int y = mouseY - 12;
		if (x + width > screenWidth) x = Math.max(mouseX - 16 - width, 4);
		if (y + height + 3 > screenHeight) y = screenHeight - height - 3;
		return new int[] {x, Math.max(y, 4)};
	}
}
