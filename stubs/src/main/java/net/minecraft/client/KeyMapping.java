// Stand-in for Minecraft's KeyMapping: a control of the game bound to a key.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

public final class KeyMapping {
	private final String name;
	private final int key;

	public KeyMapping(String name, int key) {
		this.name = name;
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public boolean matches(KeyEvent event) {
		return event.key() == key;
	}
}
