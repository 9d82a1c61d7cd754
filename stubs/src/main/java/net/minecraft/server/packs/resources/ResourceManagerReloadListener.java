// Stand-in for Minecraft's ResourceManagerReloadListener: reloads at once from the resources.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
	void onResourceManagerReload(ResourceManager resources);

	@Override
	default void reload(ResourceManager resources) {
		onResourceManagerReload(resources);
	}
}
