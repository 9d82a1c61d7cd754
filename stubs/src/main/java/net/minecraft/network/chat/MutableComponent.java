// Stand-in for Minecraft's MutableComponent: a component that can take siblings and styles.
package net.minecraft.network.chat;

import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
	private final ComponentContents contents;
	private final List<Component> siblings;
	private Style style;

	MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
		this.contents = contents;
		this.siblings = siblings;
		this.style = style;
	}

	@Override
	public ComponentContents getContents() {
		return contents;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent withStyle(Style style) {
		return setStyle(style.applyTo(this.style));
	}

	public MutableComponent withStyle(UnaryOperator<Style> change) {
		return setStyle(change.apply(style));
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		for (ChatFormatting format : formats) style = style.applyFormat(format);
		return this;
	}

	public MutableComponent withColor(int rgb) {
		return setStyle(style.withColor(rgb));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof MutableComponent component && component.contents.equals(contents)
			&& component.style.equals(style) && component.siblings.equals(siblings);
	}

	@Override
	public int hashCode() {
		return (contents.hashCode() * 31 + style.hashCode()) * 31 + siblings.hashCode();
	}

	@Override
	public String toString() {
		return "Component{" + contents + ", " + style + ", " + siblings + "}";
	}
}
