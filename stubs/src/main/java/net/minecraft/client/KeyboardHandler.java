// Stand-in for Minecraft's KeyboardHandler: the player's keys, handed to the open screen through Fabric API's
// keyboard events; without a screen, the inventory key opens the inventory.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
	private final Minecraft minecraft;
	private int modifiers;

	KeyboardHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** The modifier keys held now. */
	public int modifiers() {
		return modifiers;
	}

	public void holdShift(boolean held) {
		modifiers = held ? modifiers | InputWithModifiers.MOD_SHIFT : modifiers & ~InputWithModifiers.MOD_SHIFT;
	}

	public void keyPress(int key) {
		// Scan code always 0 here; Minecraft passes GLFW's.
		KeyEvent event = new KeyEvent(key, 0, modifiers);
		Screen screen = minecraft.gui.screen();
		if (screen != null) {
			if (ScreenKeyboardEvents.allowKeyPress(screen).invoker().allowKeyPress(screen, event)) screen.keyPressed(event);
		} else if (minecraft.player != null && minecraft.options.keyInventory.matches(event)) {
			// Minecraft opens the inventory on its tick from the key mapping's clicks; here the
			// press opens it.
			minecraft.gui.setScreen(minecraft.player.isCreative()
				? new CreativeModeInventoryScreen(minecraft.player, minecraft.player.level().enabledFeatures(), false)
				: new InventoryScreen(minecraft.player));
		}
	}

	public void charTyped(int codepoint) {
		CharacterEvent event = new CharacterEvent(codepoint, modifiers);
		Screen screen = minecraft.gui.screen();
		if (screen != null && ScreenKeyboardEvents.allowCharType(screen).invoker().allowCharType(screen, event)) {
			screen.charTyped(event);
		}
	}
}
