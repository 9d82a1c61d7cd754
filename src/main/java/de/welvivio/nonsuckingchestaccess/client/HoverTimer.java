package de.welvivio.nonsuckingchestaccess.client;

import net.minecraft.util.Util;

import org.jspecify.annotations.Nullable;

/**
 * Delays tooltip hints until the pointer has rested on the same thing for the set hint delay.
 */
final class HoverTimer {
	/**
	 * The longest pause between two asks that still counts as the same hover; a longer one starts
	 * the wait over.
	 */
	private static final long GAP_MILLIS = 500;

	private @Nullable Object target;
	private long since;
	private long lastAsked;

	/**
	 * Whether the hint may show now, asked every frame with whatever the cursor rests on.
	 *
	 * @return {@code true} once the target has been hovered for the hint delay and hints are on.
	 */
	boolean ready(@Nullable Object hovered) {
		long now = Util.getMillis();
		// The wait restarts when nothing is hovered, the target changes, or asks stopped for more
		// than GAP_MILLIS.
		if (hovered == null || !hovered.equals(target) || now - lastAsked > GAP_MILLIS) {
			target = hovered;
			since = now;
		}
		lastAsked = now;
		// Right after a restart since equals now, so a hint can show on that frame only with a
		// zero delay.
		return hovered != null
				&& ClientSettings.showsHints()
				&& now - since >= ClientSettings.hintDelayMillis();
	}
}
