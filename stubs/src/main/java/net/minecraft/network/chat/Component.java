// Stand-in for Minecraft's Component: a piece of text with its style and the siblings that follow it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component {
	ComponentContents getContents();

	Style getStyle();

	List<Component> getSiblings();

	/** The whole text, siblings included, in the current language. */
	default String getString() {
		StringBuilder text = new StringBuilder(getContents().text());
		getSiblings().forEach(sibling -> text.append(sibling.getString()));
		return text.toString();
	}

	/** The text as styled characters: each part in its own style over the styles it sits in. */
	default FormattedCharSequence getVisualOrderText() {
		return visualOrderText(Style.EMPTY);
	}

	private FormattedCharSequence visualOrderText(Style outer) {
		Style style = getStyle().applyTo(outer);
		List<FormattedCharSequence> parts = new ArrayList<>();
		parts.add(FormattedCharSequence.forward(getContents().text(), style));
		getSiblings().forEach(sibling -> parts.add(sibling.visualOrderText(style)));
		return FormattedCharSequence.composite(parts);
	}

	default MutableComponent copy() {
		return new MutableComponent(getContents(), new ArrayList<>(getSiblings()), getStyle());
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(new PlainTextContents(text), new ArrayList<>(), Style.EMPTY);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(new TranslatableContents(key, args), new ArrayList<>(), Style.EMPTY);
	}

	static MutableComponent empty() {
		return new MutableComponent(PlainTextContents.EMPTY, new ArrayList<>(), Style.EMPTY);
	}
}
