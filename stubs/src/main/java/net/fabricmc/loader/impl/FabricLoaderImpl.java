// Stand-in for Fabric Loader's FabricLoaderImpl: reads every fabric.mod.json on the class path and calls the
// mods' entrypoints - "main" when the server first starts, "client" when the client starts.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.transformer.MixinWeaver;

public final class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	/** The mods the stand-in itself provides besides Mod Menu, which has its own fabric.mod.json. */
	private static final List<String> PROVIDED = List.of("minecraft", "java", "fabricloader", "fabric-api");

	private @Nullable Path gameDir;
	private final List<JsonObject> mods = new ArrayList<>();
	private boolean modsInitialized;
	private boolean clientInitialized;

	private FabricLoaderImpl() {
	}

	/** The game starts in this folder: the mods on the class path are read. */
	public void load(Path gameDir) {
		this.gameDir = gameDir;
		mods.clear();
		modsInitialized = false;
		clientInitialized = false;
		try {
			for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (!mixinConfigs().isEmpty() && !MixinWeaver.isActive()) {
			throw new IllegalStateException("The mods have mixins: start the game with the stand-in's jar as -javaagent");
		}
	}

	/** The mods' mixin configs, as their fabric.mod.json files name them. */
	public List<String> mixinConfigs() {
		List<String> configs = new ArrayList<>();
		for (JsonObject mod : mods) {
			if (!mod.has("mixins")) continue;
			for (JsonElement config : mod.getAsJsonArray("mixins")) {
				configs.add(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
			}
		}
		return configs;
	}

	/** Calls the "main" entrypoints, once per game. */
	public void initializeMods() {
		if (modsInitialized) return;
		modsInitialized = true;
		getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
	}

	/** Calls the "client" entrypoints, once per game, after the "main" ones. */
	public void initializeClient() {
		if (clientInitialized) return;
		clientInitialized = true;
		initializeMods();
		getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
	}

	@Override
	public Path getGameDir() {
		if (gameDir == null) throw new IllegalStateException("The game has not been started");
		return gameDir;
	}

	@Override
	public Path getConfigDir() {
		Path config = getGameDir().resolve("config");
		try {
			return Files.createDirectories(config);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The ids of the mods on the class path. */
	public List<String> modIds() {
		return mods.stream().map(mod -> mod.get("id").getAsString()).toList();
	}

	@Override
	public boolean isModLoaded(String id) {
		return PROVIDED.contains(id) || mods.stream().anyMatch(mod -> mod.get("id").getAsString().equals(id));
	}

	@Override
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		getEntrypointsByMod(key, type).values().forEach(entrypoints::addAll);
		return entrypoints;
	}

	/** The entrypoints under the key, by the id of the mod that declares them. */
	public <T> Map<String, List<T>> getEntrypointsByMod(String key, Class<T> type) {
		Map<String, List<T>> byMod = new LinkedHashMap<>();
		for (JsonObject mod : mods) {
			if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(key)) continue;
			for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
				String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
				try {
					byMod.computeIfAbsent(mod.get("id").getAsString(), id -> new ArrayList<>())
						.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create entrypoint " + name + " for " + key, e);
				}
			}
		}
		return byMod;
	}
}
