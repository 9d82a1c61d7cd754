// Stand-in for Minecraft's DataComponentMap: data components by type.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

public interface DataComponentMap {
	DataComponentMap EMPTY = new Simple(Map.of());

	<T> @Nullable T get(DataComponentType<? extends T> type);

	Set<DataComponentType<?>> keySet();

	default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value != null ? value : fallback;
	}

	default boolean has(DataComponentType<?> type) {
		return get(type) != null;
	}

	static Builder builder() {
		return new Builder();
	}

	final class Builder {
		private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

		/** Sets the value; a null value takes the type out. */
		public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
			if (value == null) map.remove(type);
			else map.put(type, value);
			return this;
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		public Builder addAll(DataComponentMap components) {
			components.keySet().forEach(type -> set((DataComponentType) type, components.get(type)));
			return this;
		}

		public DataComponentMap build() {
			return new Simple(Map.copyOf(map));
		}
	}

	record Simple(Map<DataComponentType<?>, Object> map) implements DataComponentMap {
		@Override
		@SuppressWarnings("unchecked")
		public <T> @Nullable T get(DataComponentType<? extends T> type) {
			return (T) map.get(type);
		}

		@Override
		public Set<DataComponentType<?>> keySet() {
			return map.keySet();
		}
	}
}
