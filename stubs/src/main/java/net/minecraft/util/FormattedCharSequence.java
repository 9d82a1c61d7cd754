// Stand-in for Minecraft's FormattedCharSequence: styled characters, as text is laid out for drawing.
package net.minecraft.util;

import java.util.List;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
	FormattedCharSequence EMPTY = sink -> true;

	boolean accept(FormattedCharSink sink);

	static FormattedCharSequence forward(String text, Style style) {
		return sink -> {
			for (int index = 0; index < text.length(); ) {
				int codepoint = text.codePointAt(index);
				if (!sink.accept(index, style, codepoint)) return false;
				index += Character.charCount(codepoint);
			}
			return true;
		};
	}

	static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
		return sink -> parts.stream().allMatch(part -> part.accept(sink));
	}

	/** The characters without their styles. */
	default String plainText() {
		StringBuilder text = new StringBuilder();
		accept((position, style, codepoint) -> {
			text.appendCodePoint(codepoint);
			return true;
		});
		return text.toString();
	}
}
