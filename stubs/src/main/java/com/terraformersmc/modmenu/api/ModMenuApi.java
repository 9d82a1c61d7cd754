// Stand-in for Mod Menu's ModMenuApi: a mod's "modmenu" entrypoint, offering its config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	ConfigScreenFactory<?> getModConfigScreenFactory();
}
