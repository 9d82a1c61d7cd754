// Stand-in for Minecraft's Style: the colour and emphasis of a text component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

public record Style(@Nullable Integer color, boolean bold, boolean italic, boolean underlined) {
	public static final Style EMPTY = new Style(null, false, false, false);

	public @Nullable Integer getColor() {
		return color;
	}

	public Style withColor(@Nullable Integer rgb) {
		return new Style(rgb, bold, italic, underlined);
	}

	public Style withColor(ChatFormatting formatting) {
		return withColor(formatting.getColor());
	}

	public Style withBold(boolean bold) {
		return new Style(color, bold, italic, underlined);
	}

	public Style withItalic(boolean italic) {
		return new Style(color, bold, italic, underlined);
	}

	public Style withUnderlined(boolean underlined) {
		return new Style(color, bold, italic, underlined);
	}

	public Style applyFormat(ChatFormatting formatting) {
		return switch (formatting) {
			case BOLD -> withBold(true);
			case ITALIC -> withItalic(true);
			case UNDERLINE -> withUnderlined(true);
			case RESET -> EMPTY;
			default -> withColor(formatting);
		};
	}

	/** This style where it says something, the parent's where it does not. */
	public Style applyTo(Style parent) {
		// Flags are ORed, so a child cannot turn off a parent's bold as it can in the game.
		return new Style(color != null ? color : parent.color, bold || parent.bold, italic || parent.italic,
			underlined || parent.underlined);
	}
}
