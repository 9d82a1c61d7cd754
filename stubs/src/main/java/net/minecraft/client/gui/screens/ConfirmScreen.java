// Stand-in for Minecraft's ConfirmScreen: a question - a title and a wrapped message - with a yes and a no button that hand the answer to the callback; escape answers no.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public class ConfirmScreen extends Screen {
	private static final int TEXT_COLOR = 0xFFFFFFFF;
	private static final int TITLE_Y = 70;
	private static final int MESSAGE_Y = 90;

	protected final BooleanConsumer callback;
	private final Component message;
	private final Component yesButton;
	private final Component noButton;
	private List<FormattedCharSequence> lines = List.of();

	public ConfirmScreen(BooleanConsumer callback, Component title, Component message, Component yesButton, Component noButton) {
		super(title);
		this.callback = callback;
		this.message = message;
		this.yesButton = yesButton;
		this.noButton = noButton;
	}

	@Override
	protected void init() {
		lines = font.split(message, width - 50);
		int buttonY = Mth.clamp(MESSAGE_Y + lines.size() * font.lineHeight + 12, height / 6 + 96, height - 24);
		addRenderableWidget(Button.builder(yesButton, button -> callback.accept(true))
			.bounds(width / 2 - 155, buttonY, Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT).build());
		addRenderableWidget(Button.builder(noButton, button -> callback.accept(false))
			.bounds(width / 2 + 5, buttonY, Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT).build());
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (event.isEscape()) {
			callback.accept(false);
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		graphics.centeredText(font, title, width / 2, TITLE_Y, TEXT_COLOR);
		for (int line = 0; line < lines.size(); line++) {
			graphics.text(font, lines.get(line), (width - font.width(lines.get(line))) / 2, MESSAGE_Y + line * font.lineHeight, TEXT_COLOR);
		}
	}
}
