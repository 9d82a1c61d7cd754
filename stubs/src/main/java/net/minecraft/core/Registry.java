// Stand-in for Minecraft's Registry: the game's numbered, named entries of one kind.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

/**
 * Registering takes effect at any time in this stub, which has no frozen state; the game's
 * registry throws when an entry is added after it is frozen.
 */
public class Registry<T> implements Iterable<T> {
	public static final Identifier ROOT = Identifier.withDefaultNamespace("root");

	private final ResourceKey<? extends Registry<T>> key;
	private final List<Holder.Reference<T>> byId = new ArrayList<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final Map<Identifier, Holder.Reference<T>> byIdentifier = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	public <V extends T> V register(Identifier identifier, V value) {
		registerForHolder(identifier, value);
		return value;
	}

	public Holder.Reference<T> registerForHolder(Identifier identifier, T value) {
		if (byIdentifier.containsKey(identifier)) throw new IllegalStateException("Registered twice: " + identifier);
		Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, identifier), value);
		byId.add(holder);
		byValue.put(value, holder);
		byIdentifier.put(identifier, holder);
		return holder;
	}

	public @Nullable Identifier getKey(T value) {
		Holder.Reference<T> holder = byValue.get(value);
		return holder == null ? null : holder.key().identifier();
	}

	public int getId(T value) {
		Holder.Reference<T> holder = byValue.get(value);
		return holder == null ? -1 : byId.indexOf(holder);
	}

	/**
	 * An id outside 0 to size minus one throws here, where the game's registry gives null.
	 */
	public T byId(int id) {
		if (id < 0 || id >= byId.size()) throw new IllegalArgumentException("No entry " + id + " in " + key);
		return byId.get(id).value();
	}

	public Optional<Holder.Reference<T>> get(Identifier identifier) {
		return Optional.ofNullable(byIdentifier.get(identifier));
	}

	public @Nullable T getValue(Identifier identifier) {
		Holder.Reference<T> holder = byIdentifier.get(identifier);
		return holder == null ? null : holder.value();
	}

	public Holder.Reference<T> getReference(T value) {
		Holder.Reference<T> holder = byValue.get(value);
		if (holder == null) throw new IllegalStateException(value + " is not registered in " + key);
		return holder;
	}

	public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> holder = byValue.get(value);
		return holder != null ? holder : Holder.direct(value);
	}

	/** A world's registries were loaded (or left): the entries' components are bound (or not any more). */
	public void bindComponents(boolean bound) {
		byId.forEach(holder -> holder.bindComponents(bound));
	}

	public int size() {
		return byId.size();
	}

	@Override
	public Iterator<T> iterator() {
		return byId.stream().map(Holder::value).iterator();
	}
}
