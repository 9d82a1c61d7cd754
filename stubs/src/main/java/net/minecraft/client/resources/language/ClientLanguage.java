// Stand-in for Minecraft's ClientLanguage: the texts of the given languages from every namespace's lang files,
// the later languages over the earlier ones.
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ClientLanguage extends Language {
	private final Map<String, String> texts;

	private ClientLanguage(Map<String, String> texts) {
		this.texts = texts;
	}

	/**
	 * Ignores the right-to-left flag, which the game keeps for the language.
	 */
	public static ClientLanguage loadFrom(ResourceManager resources, List<String> codes, boolean defaultRightToLeft) {
		Map<String, String> texts = new HashMap<>();
		for (String code : codes) {
			for (String namespace : resources.getNamespaces()) {
				for (URL file : resources.getResourceStack(Identifier.fromNamespaceAndPath(namespace, "lang/" + code + ".json"))) {
					try (InputStream in = ResourceManager.open(file)) {
						loadFromJson(in, texts::put);
					} catch (IOException e) {
						// Throws, where the game logs the failed file and reads on.
						throw new UncheckedIOException(e);
					}
				}
			}
		}
		return new ClientLanguage(Map.copyOf(texts));
	}

	@Override
	public String getOrDefault(String key, String fallback) {
		return texts.getOrDefault(key, fallback);
	}

	@Override
	public boolean has(String key) {
		return texts.containsKey(key);
	}
}
