// Stand-in for Minecraft's CycleButton: a button that steps through its values when pressed (backwards with shift) and shows the current one.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
	private final Component name;
	private final List<T> values;
	private final Function<T, Component> valueStringifier;
	private final boolean displayOnlyValue;
	private final OnValueChange<T> onValueChange;
	private int index;
	private T value;

	private CycleButton(int x, int y, int width, int height, Component name, List<T> values, Function<T, Component> valueStringifier,
			boolean displayOnlyValue, T value, OnValueChange<T> onValueChange) {
		super(x, y, width, height, name);
		this.name = name;
		this.values = values;
		this.valueStringifier = valueStringifier;
		this.displayOnlyValue = displayOnlyValue;
		this.onValueChange = onValueChange;
		setValue(value);
	}

	public static <T> Builder<T> builder(Function<T, Component> valueStringifier, T initialValue) {
		return new Builder<>(valueStringifier, initialValue);
	}

	public static Builder<Boolean> booleanBuilder(Component onText, Component offText, boolean initial) {
		return new Builder<Boolean>(on -> on ? onText : offText, initial).withValues(List.of(true, false));
	}

	public static Builder<Boolean> onOffBuilder(boolean initial) {
		return booleanBuilder(Component.translatable("options.on"), Component.translatable("options.off"), initial);
	}

	public T getValue() {
		return value;
	}

	/** Shows the value without telling the listener. */
	public void setValue(T value) {
		int found = values.indexOf(value);
		if (found >= 0) index = found;
		this.value = value;
		setMessage(displayOnlyValue ? valueStringifier.apply(value) : nameAndValue());
	}

	private Component nameAndValue() {
		return Component.translatable("options.generic_value", name, valueStringifier.apply(value));
	}

	/**
	 * Only a press cycles here; Minecraft's button also steps to the previous or next value when
	 * the mouse wheel is turned over it.
	 */
	@Override
	public void onPress(InputWithModifiers input) {
		index = Math.floorMod(index + (input.hasShiftDown() ? -1 : 1), values.size());
		T next = values.get(index);
		setValue(next);
		onValueChange.onValueChange(this, next);
	}

	/**
	 * Only the name and value are narrated here; Minecraft's button also adds a usage hint naming
	 * the next value while it is active.
	 */
	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		output.add(NarratedElementType.TITLE, nameAndValue());
	}

	@FunctionalInterface
	public interface OnValueChange<T> {
		void onValueChange(CycleButton<T> button, T value);
	}

	public static final class Builder<T> {
		private final Function<T, Component> valueStringifier;
		private final T initialValue;
		private final List<T> values = new ArrayList<>();
		private boolean displayOnlyValue;

		private Builder(Function<T, Component> valueStringifier, T initialValue) {
			this.valueStringifier = valueStringifier;
			this.initialValue = initialValue;
		}

		@SafeVarargs
		public final Builder<T> withValues(T... values) {
			return withValues(List.of(values));
		}

		public Builder<T> withValues(Collection<? extends T> values) {
			this.values.clear();
			this.values.addAll(values);
			return this;
		}

		/** The button shows just the value, not its name before it. */
		public Builder<T> displayOnlyValue() {
			displayOnlyValue = true;
			return this;
		}

		public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
			if (values.isEmpty()) throw new IllegalStateException("A cycle button needs values to cycle through");
			return new CycleButton<>(x, y, width, height, name, List.copyOf(values), valueStringifier, displayOnlyValue,
				initialValue, onValueChange);
		}
	}
}
