// Stand-in for Minecraft's LootParams: the values loot is rolled with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;

import org.jspecify.annotations.Nullable;

public final class LootParams {
	private LootParams() {
	}

	/**
	 * Unlike the game's builder, nothing here checks that the parameters a loot table requires are
	 * given.
	 */
	public static final class Builder {
		private final ServerLevel level;
		private final Map<ContextKey<?>, Object> params = new HashMap<>();

		public Builder(ServerLevel level) {
			this.level = level;
		}

		public ServerLevel getLevel() {
			return level;
		}

		public <T> Builder withParameter(ContextKey<T> key, T value) {
			params.put(key, value);
			return this;
		}

		public <T> Builder withOptionalParameter(ContextKey<T> key, @Nullable T value) {
			if (value == null) params.remove(key);
			else params.put(key, value);
			return this;
		}

		@SuppressWarnings("unchecked")
		public <T> @Nullable T getOptionalParameter(ContextKey<T> key) {
			return (T) params.get(key);
		}
	}
}
