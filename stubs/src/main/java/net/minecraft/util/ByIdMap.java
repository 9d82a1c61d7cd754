// Stand-in for Minecraft's ByIdMap: looks values up by their numeric id.
package net.minecraft.util;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class ByIdMap {
	private ByIdMap() {
	}

	public enum OutOfBoundsStrategy {
		ZERO,
		WRAP,
		CLAMP
	}

	/** Ids must run from 0 without gaps; an id outside is handled by the strategy. */
	public static <T> IntFunction<T> continuous(ToIntFunction<T> idOf, T[] values, OutOfBoundsStrategy strategy) {
		@SuppressWarnings("unchecked")
		T[] byId = (T[]) new Object[values.length];
		for (T value : values) {
			int id = idOf.applyAsInt(value);
			if (id < 0 || id >= values.length || byId[id] != null) {
				throw new IllegalArgumentException("Ids must be continuous from 0, got " + id + " for " + value);
			}
			byId[id] = value;
		}
		return id -> {
			if (id >= 0 && id < byId.length) return byId[id];
			return switch (strategy) {
				case ZERO -> byId[0];
				case WRAP -> byId[Math.floorMod(id, byId.length)];
				case CLAMP -> byId[id < 0 ? 0 : byId.length - 1];
			};
		};
	}
}
