// Stand-in for Minecraft's StringUtil.
package net.minecraft.util;

public final class StringUtil {
	private StringUtil() {
	}

	/** Drops the characters chat does not allow: section signs, control characters and DEL. */
	public static String filterText(String text) {
		StringBuilder kept = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c != '\u00a7' && c >= ' ' && c != 127) kept.append(c);
		}
		return kept.toString();
	}

	public static boolean isBlank(String text) {
		return text == null || text.isBlank();
	}
}
