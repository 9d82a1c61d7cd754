// Stand-in for Minecraft's Holder: a value, with its registry key when it is registered.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	T value();

	Optional<ResourceKey<T>> unwrapKey();

	default boolean is(ResourceKey<T> key) {
		return unwrapKey().filter(key::equals).isPresent();
	}

	default boolean is(Holder<T> other) {
		return value() == other.value();
	}

	static <T> Holder<T> direct(T value) {
		return new Direct<>(value);
	}

	record Direct<T>(T value) implements Holder<T> {
		@Override
		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.empty();
		}
	}

	/** A registered value; its data components are bound once a world's registries are loaded. */
	final class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;
		private boolean componentsBound;

		Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		public ResourceKey<T> key() {
			return key;
		}

		@Override
		public T value() {
			return value;
		}

		@Override
		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.of(key);
		}

		public boolean areComponentsBound() {
			return componentsBound;
		}

		void bindComponents(boolean bound) {
			componentsBound = bound;
		}
	}
}
