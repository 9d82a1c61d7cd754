// Stand-in for Mod Menu's ConfigScreenFactory: makes a mod's config screen, leading back to the given parent.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
	S create(@Nullable Screen parent);
}
