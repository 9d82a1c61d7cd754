// Stand-in for Minecraft's ResourceManager: the assets of the game and of every mod, as the class path holds them
// under assets/<namespace>/.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.resources.Identifier;

public class ResourceManager {
	/** The game's namespace and those of the loaded mods. */
	public Set<String> getNamespaces() {
		Set<String> namespaces = new LinkedHashSet<>();
		namespaces.add(Identifier.DEFAULT_NAMESPACE);
		namespaces.addAll(FabricLoaderImpl.INSTANCE.modIds());
		return namespaces;
	}

	/** Every pack's resource at the identifier, lowest priority first. */
	public List<URL> getResourceStack(Identifier id) {
		try {
			return new ArrayList<>(Collections.list(ResourceManager.class.getClassLoader()
				.getResources("assets/" + id.getNamespace() + "/" + id.getPath())));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static InputStream open(URL resource) {
		try {
			return resource.openStream();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
