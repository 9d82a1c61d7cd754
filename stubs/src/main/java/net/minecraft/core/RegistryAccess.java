// Stand-in for Minecraft's RegistryAccess: the registries a world runs with; here the built-in ones.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
	public static final RegistryAccess BUILT_IN = new RegistryAccess();

	private RegistryAccess() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
		Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(key.identifier());
		if (registry == null) throw new IllegalStateException("No registry " + key.identifier());
		return (Registry<T>) registry;
	}
}
