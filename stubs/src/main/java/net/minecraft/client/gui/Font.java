// Stand-in for Minecraft's Font: a plain font whose glyphs are 5 pixels wide with a pixel between them (a space
// is 4), 9 pixels a line; it measures, cuts and wraps text the way the game's font does.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public final int lineHeight = 9;

	public static int charWidth(int codepoint) {
		return codepoint == ' ' ? 4 : 6;
	}

	public int width(String text) {
		return text.codePoints().map(Font::charWidth).sum();
	}

	public int width(Component text) {
		return width(text.getString());
	}

	public int width(FormattedCharSequence text) {
		return width(text.plainText());
	}

	/** The longest start of the text that fits the width. */
	public String plainSubstrByWidth(String text, int maxWidth) {
		int width = 0;
		int end = 0;
		while (end < text.length()) {
			int codepoint = text.codePointAt(end);
			width += charWidth(codepoint);
			if (width > maxWidth) break;
			end += Character.charCount(codepoint);
		}
		return text.substring(0, end);
	}

	/** The text wrapped into lines no wider than the width, broken at spaces where possible. */
	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<StyledChar> chars = new ArrayList<>();
		text.getVisualOrderText().accept((position, style, codepoint) -> chars.add(new StyledChar(style, codepoint)));
		List<FormattedCharSequence> lines = new ArrayList<>();
		int start = 0;
		while (start < chars.size()) {
			int width = 0;
			int end = start;
			int lastSpace = -1;
			while (end < chars.size() && chars.get(end).codepoint != '\n') {
				int next = width + charWidth(chars.get(end).codepoint);
				if (next > maxWidth && end > start) break;
				if (chars.get(end).codepoint == ' ') lastSpace = end;
				width = next;
				end++;
			}
			boolean broken = end < chars.size() && chars.get(end).codepoint != '\n';
			if (broken && lastSpace > start) end = lastSpace;
			lines.add(sequence(chars.subList(start, end)));
			start = end;
			if (start < chars.size() && (chars.get(start).codepoint == ' ' || chars.get(start).codepoint == '\n')) start++;
		}
		if (lines.isEmpty()) lines.add(FormattedCharSequence.EMPTY);
		return lines;
	}

	public StringSplitter getSplitter() {
		return new StringSplitter(this);
	}

	private static FormattedCharSequence sequence(List<StyledChar> chars) {
		List<StyledChar> copy = List.copyOf(chars);
		return sink -> {
			for (int index = 0; index < copy.size(); index++) {
				if (!sink.accept(index, copy.get(index).style, copy.get(index).codepoint)) return false;
			}
			return true;
		};
	}

	private record StyledChar(Style style, int codepoint) {
	}
}
