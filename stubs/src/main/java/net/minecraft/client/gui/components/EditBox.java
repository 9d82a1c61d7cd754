// Stand-in for Minecraft's EditBox: a one-line text field with a cursor and a selection, edited by typing and
// the editing keys while focused, scrolled to keep the cursor in view.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.StringUtil;

import org.jspecify.annotations.Nullable;

public class EditBox extends AbstractWidget {
	public static final Style SEARCH_HINT_STYLE = Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(true);
	private static final int TEXT_COLOR = 0xFFE0E0E0;

	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private int cursorPos;
	private int highlightPos;
	private int displayPos;
	private @Nullable Consumer<String> responder;
	private @Nullable Component hint;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setResponder(@Nullable Consumer<String> responder) {
		this.responder = responder;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (value.length() > maxLength) changeValue(value.substring(0, maxLength));
	}

	public String getValue() {
		return value;
	}

	/** Sets the text, cut to the maximum length, with the cursor at its end. */
	public void setValue(String text) {
		changeValue(text.length() > maxLength ? text.substring(0, maxLength) : text);
		moveCursorToEnd(false);
	}

	private void changeValue(String text) {
		value = text;
		cursorPos = Math.min(cursorPos, value.length());
		highlightPos = Math.min(highlightPos, value.length());
		if (responder != null) responder.accept(value);
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	/**
	 * This always leaves room for a border; Minecraft's field gives its full width when it is
	 * drawn without one.
	 */
	public int getInnerWidth() {
		return width - 8;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getCursorPosition() {
		return cursorPos;
	}

	public void setHighlightPos(int position) {
		highlightPos = Math.clamp(position, 0, value.length());
		scrollToCursor();
	}

	public void moveCursorTo(int position, boolean select) {
		cursorPos = Math.clamp(position, 0, value.length());
		if (!select) highlightPos = cursorPos;
		scrollToCursor();
	}

	public void moveCursorToStart(boolean select) {
		moveCursorTo(0, select);
	}

	public void moveCursorToEnd(boolean select) {
		moveCursorTo(value.length(), select);
	}

	private void scrollToCursor() {
		displayPos = Math.min(displayPos, cursorPos);
		while (font.width(value.substring(displayPos, cursorPos)) > getInnerWidth() && displayPos < cursorPos) displayPos++;
	}

	/** Puts the text in place of the selection, as far as the maximum length allows. */
	public void insertText(String text) {
		int start = Math.min(cursorPos, highlightPos);
		int end = Math.max(cursorPos, highlightPos);
		String kept = StringUtil.filterText(text);
		int room = maxLength - value.length() + (end - start);
		if (kept.length() > room) kept = kept.substring(0, Math.max(0, room));
		changeValue(value.substring(0, start) + kept + value.substring(end));
		moveCursorTo(start + kept.length(), false);
	}

	private void deleteChars(int count) {
		if (cursorPos != highlightPos) {
			insertText("");
			return;
		}
		int from = Math.clamp(cursorPos + Math.min(count, 0), 0, value.length());
		int to = Math.clamp(cursorPos + Math.max(count, 0), 0, value.length());
		changeValue(value.substring(0, from) + value.substring(to));
		moveCursorTo(from, false);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (!isActive() || !isFocused()) return false;
		if (event.isSelectAll()) {
			moveCursorToEnd(false);
			setHighlightPos(0);
			return true;
		}
		// Only these keys are handled here: Minecraft's field also copies, cuts and pastes with
		// the clipboard, and moves or deletes a word at a time with Ctrl held.
		switch (event.key()) {
			case KeyEvent.BACKSPACE -> deleteChars(-1);
			case KeyEvent.DELETE -> deleteChars(1);
			case KeyEvent.LEFT -> moveCursorTo(cursorPos - 1, event.hasShiftDown());
			case KeyEvent.RIGHT -> moveCursorTo(cursorPos + 1, event.hasShiftDown());
			case KeyEvent.HOME -> moveCursorToStart(event.hasShiftDown());
			case KeyEvent.END -> moveCursorToEnd(event.hasShiftDown());
			default -> {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		if (!isActive() || !isFocused() || StringUtil.filterText(event.codepointAsString()).isEmpty()) return false;
		insertText(event.codepointAsString());
		return true;
	}

	/** A click focuses the field and puts the cursor where it was clicked. */
	@Override
	public void onClick(MouseButtonEvent event, boolean doubleClick) {
		String shown = value.substring(displayPos);
		int clicked = font.plainSubstrByWidth(shown, (int) Math.round(event.x() - getX() - 4)).length();
		moveCursorTo(displayPos + clicked, event.hasShiftDown());
	}

	/**
	 * Drawn here with plain fills and a cursor that always shows; Minecraft's field uses its text
	 * field sprites and a blinking cursor.
	 */
	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
		graphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
		int textY = getY() + (height - 8) / 2;
		String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
		if (value.isEmpty() && hint != null && !isFocused()) {
			graphics.text(font, hint, getX() + 4, textY, 0xFF808080);
		} else if (!shown.isEmpty()) {
			graphics.text(font, shown, getX() + 4, textY, TEXT_COLOR);
		}
		if (isFocused()) {
			int cursorX = getX() + 4 + font.width(value.substring(displayPos, Math.max(displayPos, cursorPos)));
			graphics.fill(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
			if (highlightPos != cursorPos) {
				int other = getX() + 4 + font.width(value.substring(displayPos, Math.clamp(highlightPos, displayPos, value.length())));
				graphics.fill(Math.min(cursorX, other), textY - 1, Math.max(cursorX, other), textY + 9, 0x800000FF);
			}
		}
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		output.add(NarratedElementType.TITLE, Component.translatable("gui.narrate.editBox", getMessage(), value));
	}
}
