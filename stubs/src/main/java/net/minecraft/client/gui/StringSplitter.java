// Stand-in for Minecraft's StringSplitter: wraps text into lines of a width, as plain texts.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class StringSplitter {
	private final Font font;

	StringSplitter(Font font) {
		this.font = font;
	}

	public List<Component> splitLines(Component text, int maxWidth, Style style) {
		return font.split(text.copy().withStyle(style), maxWidth).stream()
			.map(line -> (Component) Component.literal(line.plainText()).withStyle(style)).toList();
	}
}
