// Stand-in for Minecraft's LanguageManager: the language the player chose; it loads with the resources, English
// underneath for what the chosen language lacks.
package net.minecraft.client.resources.language;

import java.util.List;

import net.minecraft.client.Options;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class LanguageManager implements ResourceManagerReloadListener {
	public static final String DEFAULT_LANGUAGE_CODE = "en_us";

	private final Options options;

	public LanguageManager(Options options) {
		this.options = options;
	}

	public String getSelected() {
		return options.language().get();
	}

	/** Takes effect when the resources are reloaded next. */
	public void setSelected(String code) {
		options.language().set(code);
	}

	@Override
	public void onResourceManagerReload(ResourceManager resources) {
		List<String> codes = getSelected().equals(DEFAULT_LANGUAGE_CODE) ? List.of(DEFAULT_LANGUAGE_CODE) : List.of(DEFAULT_LANGUAGE_CODE, getSelected());
		Language.inject(ClientLanguage.loadFrom(resources, codes, false));
	}
}
