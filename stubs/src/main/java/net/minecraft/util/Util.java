// Stand-in for Minecraft's Util: the game's millisecond clock, which here moves 50 ms with every game tick
// so that runs repeat exactly.
package net.minecraft.util;

public final class Util {
	public static final int MILLIS_PER_TICK = 50;
	private static long millis = 1_000_000L;

	private Util() {
	}

	public static long getMillis() {
		return millis;
	}

	/** One game tick has passed. */
	public static void tickClock() {
		millis += MILLIS_PER_TICK;
	}
}
