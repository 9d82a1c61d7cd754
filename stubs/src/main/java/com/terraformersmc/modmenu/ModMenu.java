// Stand-in for Mod Menu itself: a client mod that takes the other mods' "modmenu" entrypoints as it starts.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public class ModMenu implements ClientModInitializer {
	private static final Map<String, ConfigScreenFactory<?>> CONFIG_SCREENS = new LinkedHashMap<>();

	@Override
	public void onInitializeClient() {
		CONFIG_SCREENS.clear();
		FabricLoaderImpl.INSTANCE.getEntrypointsByMod("modmenu", ModMenuApi.class)
			.forEach((mod, apis) -> apis.forEach(api -> CONFIG_SCREENS.put(mod, api.getModConfigScreenFactory())));
	}

	/** The mods with a config screen, each with the factory of it. */
	public static Map<String, ConfigScreenFactory<?>> configScreens() {
		return CONFIG_SCREENS;
	}
}
