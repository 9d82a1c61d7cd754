// Stand-in for Minecraft's FormattedCharSink: takes styled characters one at a time.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
	boolean accept(int position, Style style, int codepoint);
}
