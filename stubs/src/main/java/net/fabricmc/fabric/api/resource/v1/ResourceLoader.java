// Stand-in for Fabric API's ResourceLoader: the reload listeners mods add for one kind of pack.
package net.fabricmc.fabric.api.resource.v1;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ResourceLoader {
	private static final Map<PackType, ResourceLoader> LOADERS = new EnumMap<>(PackType.class);

	private final Map<Identifier, PreparableReloadListener> listeners = new LinkedHashMap<>();

	private ResourceLoader() {
	}

	public static ResourceLoader get(PackType type) {
		return LOADERS.computeIfAbsent(type, key -> new ResourceLoader());
	}

	public void registerReloadListener(Identifier id, PreparableReloadListener listener) {
		if (listeners.putIfAbsent(id, listener) != null) throw new IllegalArgumentException("Reload listener " + id + " is registered already");
	}

	/** The packs were (re)loaded: every listener reloads, in the order they registered. */
	public void reload(ResourceManager resources) {
		listeners.values().forEach(listener -> listener.reload(resources));
	}

	/** The game stopped: no listeners any more. */
	public static void clearAll() {
		LOADERS.clear();
	}
}
