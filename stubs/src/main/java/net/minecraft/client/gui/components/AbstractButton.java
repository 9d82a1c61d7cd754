// Stand-in for Minecraft's AbstractButton: a widget pressed by a click or by enter or space while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class AbstractButton extends AbstractWidget {
	private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/button");
	private static final Identifier SPRITE_DISABLED = Identifier.withDefaultNamespace("widget/button_disabled");
	private static final Identifier SPRITE_HIGHLIGHTED = Identifier.withDefaultNamespace("widget/button_highlighted");

	protected AbstractButton(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public abstract void onPress(InputWithModifiers input);

	@Override
	public void onClick(MouseButtonEvent event, boolean doubleClick) {
		onPress(event);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (!isActive() || !isFocused() || !(event.isConfirmation() || event.key() == ' ')) return false;
		// No click sound plays here, unlike the game's button, which plays it before pressing.
		onPress(event);
		return true;
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractContents(graphics, mouseX, mouseY, partialTick);
	}

	/** The button's look: by default its sprite with the message on it. */
	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractDefaultSprite(graphics);
		extractDefaultLabel(graphics);
	}

	protected void extractDefaultSprite(GuiGraphicsExtractor graphics) {
		graphics.blitSprite(!active ? SPRITE_DISABLED : isHoveredOrFocused() ? SPRITE_HIGHLIGHTED : SPRITE, getX(), getY(), getWidth(), getHeight());
	}

	protected void extractDefaultLabel(GuiGraphicsExtractor graphics) {
		var font = Minecraft.getInstance().font;
		// A long message is cut to fit here, whereas the game scrolls it across the button.
		String label = font.plainSubstrByWidth(getMessage().getString(), Math.max(0, getWidth() - 4));
		graphics.centeredText(font, label, getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
	}
}
