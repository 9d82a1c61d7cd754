// Stand-in for Minecraft's Tooltip: a widget's text shown while hovered, wrapped to the tooltip width.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class Tooltip {
	private static final int MAX_WIDTH = 170;

	private final Component message;

	private Tooltip(Component message) {
		this.message = message;
	}

	public static Tooltip create(Component message) {
		return new Tooltip(message);
	}

	/**
	 * This stub splits the text anew on each call, while Minecraft caches the lines.
	 */
	public List<FormattedCharSequence> toCharSequence(Minecraft minecraft) {
		return splitTooltip(minecraft, message);
	}

	public static List<FormattedCharSequence> splitTooltip(Minecraft minecraft, Component message) {
		return minecraft.font.split(message, MAX_WIDTH);
	}
}
