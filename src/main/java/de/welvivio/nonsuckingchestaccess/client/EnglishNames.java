package de.welvivio.nonsuckingchestaccess.client;

import java.util.List;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

import org.jspecify.annotations.Nullable;

/**
 * English names of translated texts, whatever language the game is in. The English language is
 * loaded alongside the other client resources whenever the game is in another language.
 */
public final class EnglishNames {
	/**
	 * The language code the game uses for English.
	 */
	private static final String ENGLISH = "en_us";

	/**
	 * Null while the game is in English and before the first reload.
	 */
	private static @Nullable ClientLanguage english;

	private EnglishNames() {}

	/** Reloads with the other client resources. */
	public static void register() {
		ResourceLoader.get(PackType.CLIENT_RESOURCES).registerReloadListener(
				Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "english_names"),
				(ResourceManagerReloadListener) EnglishNames::reload);
	}

	private static void reload(ResourceManager resources) {
		// When the game already is in English, nothing needs to be loaded.
		boolean inEnglish = Minecraft.getInstance().getLanguageManager().getSelected().equals(ENGLISH);
		english = inEnglish ? null : ClientLanguage.loadFrom(resources, List.of(ENGLISH), false);
	}

	/**
	 * The English text of a translated name without arguments, or null when the game is in
	 * English, the name isn't translated or the key is unknown.
	 */
	public static @Nullable String of(Component name) {
		// Read once into a local, so the null check and the lookup use the same language even if a
		// reload replaces the field.
		ClientLanguage names = english;
		if (names == null || !(name.getContents() instanceof TranslatableContents translatable)) {
			return null;
		}
		// Only names without arguments qualify, because a name with arguments would need them
		// filled in.
		return translatable.getArgs().length <= 0 && names.has(translatable.getKey())
				? names.getOrDefault(translatable.getKey())
				: null;
	}
}
