// Stand-in for Minecraft's AlertScreen: a title and a wrapped message, with an OK button that runs the callback.
package net.minecraft.client.gui.screens;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public class AlertScreen extends Screen {
	private static final int TEXT_COLOR = 0xFFFFFFFF;
	private static final int TITLE_Y = 70;
	private static final int MESSAGE_Y = 90;

	private final Runnable callback;
	protected final Component messageText;
	private List<FormattedCharSequence> lines = List.of();

	public AlertScreen(Runnable callback, Component title, Component messageText) {
		super(title);
		this.callback = callback;
		this.messageText = messageText;
	}

	@Override
	protected void init() {
		lines = font.split(messageText, width - 50);
		int buttonY = Mth.clamp(MESSAGE_Y + lines.size() * font.lineHeight + 12, height / 6 + 96, height - 24);
		addRenderableWidget(Button.builder(CommonComponents.GUI_OK, button -> callback.run())
			.bounds((width - Button.DEFAULT_WIDTH) / 2, buttonY, Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT).build());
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
