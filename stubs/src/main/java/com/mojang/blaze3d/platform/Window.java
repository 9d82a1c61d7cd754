// Stand-in for Minecraft's Window: the game window's size in pixels, its GUI scale and its mouse cursor.
package com.mojang.blaze3d.platform;

import com.mojang.blaze3d.platform.cursor.CursorType;

public final class Window {
	private int width;
	private int height;
	private int guiScale = 1;
	private CursorType cursor = CursorType.DEFAULT;

	public Window(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getGuiScale() {
		return guiScale;
	}

	public void setGuiScale(int scale) {
		this.guiScale = scale;
	}

	public int getGuiScaledWidth() {
		return (int) Math.ceil(width / (double) guiScale);
	}

	public int getGuiScaledHeight() {
		return (int) Math.ceil(height / (double) guiScale);
	}

	/** The chosen scale (0 for automatic) lowered until the GUI is at least 320 by 240; a unicode font wants an even one. */
	public int calculateScale(int chosen, boolean forceUnicode) {
		int scale = 1;
		while (scale != chosen && scale < width && scale < height && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
		if (forceUnicode && scale % 2 != 0 && scale > 1) scale--;
		return scale;
	}

	public CursorType cursor() {
		return cursor;
	}

	public void selectCursor(CursorType cursor) {
		this.cursor = cursor;
	}
}
