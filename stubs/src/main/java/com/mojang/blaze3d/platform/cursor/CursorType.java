// Stand-in for Minecraft's CursorType: a mouse cursor shape the window can show.
package com.mojang.blaze3d.platform.cursor;

public record CursorType(String name) {
	public static final CursorType DEFAULT = new CursorType("default");
}
