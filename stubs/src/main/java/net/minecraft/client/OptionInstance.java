// Stand-in for Minecraft's OptionInstance: one option of the game, with its value and what follows a change.
package net.minecraft.client;

import java.util.function.Consumer;
import java.util.function.Function;

public class OptionInstance<T> {
	private final String key;
	private final Function<String, T> parser;
	private final Consumer<T> onValueUpdate;
	private T value;

	public OptionInstance(String key, T initial, Function<String, T> parser, Consumer<T> onValueUpdate) {
		this.key = key;
		this.value = initial;
		this.parser = parser;
		this.onValueUpdate = onValueUpdate;
	}

	public String key() {
		return key;
	}

	public T get() {
		return value;
	}

	public void set(T value) {
		if (value.equals(this.value)) return;
		this.value = value;
		onValueUpdate.accept(value);
	}

	/** Reads the value as options.txt has it. */
	void load(String saved) {
		value = parser.apply(saved);
	}
}
