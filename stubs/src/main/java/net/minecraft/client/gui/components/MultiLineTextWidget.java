// Stand-in for Minecraft's MultiLineTextWidget: a text wrapped to a maximum width and cut to a maximum number of lines, as big as its lines.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class MultiLineTextWidget extends AbstractWidget {
	/**
	 * The text is always white in this stub, with no way to change it, unlike Minecraft's widget,
	 * whose colour can be set.
	 */
	private static final int TEXT_COLOR = 0xFFFFFFFF;

	private final Font font;
	private int maxWidth = Integer.MAX_VALUE;
	private int maxRows = Integer.MAX_VALUE;
	private List<FormattedCharSequence> lines = List.of();

	public MultiLineTextWidget(Component message, Font font) {
		super(0, 0, 0, 0, message);
		this.font = font;
		this.active = false;
		wrap();
	}

	public MultiLineTextWidget setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
		wrap();
		return this;
	}

	public MultiLineTextWidget setMaxRows(int maxRows) {
		this.maxRows = maxRows;
		wrap();
		return this;
	}

	public Font getFont() {
		return font;
	}

	@Override
	public void setMessage(Component message) {
		super.setMessage(message);
		wrap();
	}

	/** Wraps the message anew; the widget takes the size of its lines. */
	private void wrap() {
		List<FormattedCharSequence> all = font.split(getMessage(), maxWidth);
		lines = all.subList(0, Math.min(all.size(), maxRows));
		setSize(lines.stream().mapToInt(font::width).max().orElse(0), lines.size() * font.lineHeight);
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (int line = 0; line < lines.size(); line++) {
			graphics.text(font, lines.get(line), getX(), getY() + line * font.lineHeight, TEXT_COLOR);
		}
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		output.add(NarratedElementType.TITLE, getMessage());
	}
}
