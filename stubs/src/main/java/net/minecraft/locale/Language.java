// Stand-in for Minecraft's Language: the texts of translation keys. Until a client picks its language, the
// game's own English file (assets/minecraft/lang/en_us.json of the stand-in) is used.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class Language {
	private static Language instance = fromMap(loadDefault());

	public static Language getInstance() {
		return instance;
	}

	public static void inject(Language language) {
		instance = language;
	}

	public abstract String getOrDefault(String key, String fallback);

	public abstract boolean has(String key);

	public String getOrDefault(String key) {
		return getOrDefault(key, key);
	}

	private static Map<String, String> loadDefault() {
		Map<String, String> texts = new HashMap<>();
		try (InputStream in = Language.class.getResourceAsStream("/assets/minecraft/lang/en_us.json")) {
			if (in != null) loadFromJson(in, texts::put);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return texts;
	}

	/** Reads a language file: one JSON object from keys to texts. */
	public static void loadFromJson(InputStream in, java.util.function.BiConsumer<String, String> output) {
		JsonObject json = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		json.entrySet().forEach(entry -> output.accept(entry.getKey(), entry.getValue().getAsString()));
	}

	protected static Language fromMap(Map<String, String> texts) {
		return new Language() {
			@Override
			public String getOrDefault(String key, String fallback) {
				return texts.getOrDefault(key, fallback);
			}

			@Override
			public boolean has(String key) {
				return texts.containsKey(key);
			}
		};
	}
}
