// Stand-in for Minecraft's CursorTypes: the standard cursor shapes.
package com.mojang.blaze3d.platform.cursor;

public final class CursorTypes {
	public static final CursorType ARROW = CursorType.DEFAULT;
	public static final CursorType IBEAM = new CursorType("ibeam");
	public static final CursorType POINTING_HAND = new CursorType("pointing_hand");

	private CursorTypes() {
	}
}
