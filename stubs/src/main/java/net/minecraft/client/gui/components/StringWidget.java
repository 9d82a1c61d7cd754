// Stand-in for Minecraft's StringWidget: a line of text, cut to the widget's width.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class StringWidget extends AbstractWidget {
	private static final int TEXT_COLOR = 0xFFFFFFFF;

	private final Font font;

	public StringWidget(int width, int height, Component message, Font font) {
		super(0, 0, width, height, message);
		this.font = font;
		this.active = false;
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// Text that is too wide is cut off with nothing after it; Minecraft's widget puts an
		// ellipsis at the cut.
		FormattedCharSequence text = getMessage().getVisualOrderText();
		// The characters up to the first that no longer fits.
		FormattedCharSequence cut = sink -> {
			int[] used = {0};
			return text.accept((position, style, codepoint) ->
				(used[0] += font.width(Character.toString(codepoint))) <= getWidth() && sink.accept(position, style, codepoint));
		};
		graphics.text(font, cut, getX(), getY() + (getHeight() - font.lineHeight + 1) / 2, TEXT_COLOR);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		output.add(NarratedElementType.TITLE, getMessage());
	}
}
