// Stand-in for Mod Menu's ModsScreen: the list of mods, with a button to each one's config screen.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.ModMenu;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public class ModsScreen extends Screen {
	private final @Nullable Screen parent;

	public ModsScreen(@Nullable Screen parent) {
		super(Component.translatable("modmenu.title"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// There is one button per config screen, 24 pixels apart from y 40, unlike Mod Menu's full
		// list of mods.
		int y = 40;
		for (var entry : ModMenu.configScreens().entrySet()) {
			addRenderableWidget(Button.builder(Component.translatable("modmenu.configure", entry.getKey()),
				button -> minecraft.gui.setScreen(entry.getValue().create(this))).bounds(width / 2 - 100, y, 200, 20).build());
			y += 24;
		}
		addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).bounds(width / 2 - 100, height - 30, 200, 20).build());
	}

	@Override
	public void onClose() {
		minecraft.gui.setScreen(parent);
	}
}
