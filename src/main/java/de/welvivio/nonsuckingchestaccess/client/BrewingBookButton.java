package de.welvivio.nonsuckingchestaccess.client;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The tile on the brewing panel carrying the book and potion icons and showing how many recipes
 * can be brewed right now.
 *
 * <p>When compact, only the icons show, with the count on a chip beside the tile. Below the tile
 * it can show a note, with a pointer up to it.
 */
final class BrewingBookButton extends Button {
	/** Height of the button. */
	static final int HEIGHT = 22;

	/**
	 * Prefix of every translation key here; each key is this plus a suffix such as "open" or
	 * "discover".
	 */
	private static final String TEXTS = "nonsuckingchestaccess.brewing.";

	/** Inner padding of the tile and of the note. */
	private static final int PADDING = 6;
	/** Size of an item icon. */
	private static final int ICON = 16;

	/** How far the tile rises while hovered. */
	private static final int LIFT = 2;
	/** The shadow drawn under the raised tile. */
	private static final int LIFT_SHADOW = 0xB0000000;
	/** How long the tile takes to rise. */
	private static final long LIFT_MILLIS = 90;

	/** Size of the chip showing the count. */
	private static final int CHIP_HEIGHT = 10;
	/**
	 * A chip never gets narrower than this, even for one digit or no dots.
	 */
	private static final int CHIP_MIN_WIDTH = 12;
	/** How often the waiting dots on the chip advance. */
	private static final long DOT_MILLIS = 400;

	/** Gap between the button and the note below it, and the size of the note's pointer. */
	private static final int BUBBLE_GAP = 3;
	/**
	 * The pointer is a triangle this many rows tall, growing one pixel wider on each side per row.
	 */
	private static final int POINTER = 4;

	/** How far the note drifts up and down. */
	private static final int BOB = 2;

	/** The number of recipes that can be brewed right now, negative while still unknown. */
	private final IntSupplier brewable;
	/** Called every frame the note is drawn. */
	private final Runnable bubbleSeen;

	/**
	 * Times the hover on this button before its tooltip shows.
	 */
	private final HoverTimer hint = new HoverTimer();

	/** Whether the note below the button should be shown. */
	private boolean bubble;
	/** Whether there is room for the note below the button. */
	private boolean bubbleRoom = true;
	/** Whether the button is shrunk to its icons, with the count on a chip beside it. */
	private boolean compact;

	/** When the current hover began; the lift and the gleam are timed from it. */
	private long hoveredSince;

	BrewingBookButton(IntSupplier brewable, Runnable bubbleSeen, OnPress onPress) {
		// Starts at the origin with zero width; only the height is fixed here.
		super(0, 0, 0, HEIGHT, Component.translatable(TEXTS + "open"), onPress, DEFAULT_NARRATION);
		this.brewable = brewable;
		this.bubbleSeen = bubbleSeen;
	}

	/** Arms the note below the button. */
	void showBubble() {
		bubble = true;
	}

	/** Whether there is room below the button for the note. */
	void setBubbleRoom(boolean room) {
		bubbleRoom = room;
	}

	/** Shrinks the button to its icons, with the count on a chip beside it. */
	void setCompact(boolean compact) {
		this.compact = compact;
	}

	/** The screen space the note takes up below the button, zero without a note. */
	int bubbleHeight(Font font) {
		// Adds up what drawBubble places below the button: gap, pointer, the room for the drift
		// and the padded text lines. For example, two lines of a 9-pixel font give 3 + 4 + 2 + 18
		// + 12 = 39. This depends only on the note being armed, not on room or compactness.
		return bubble ? BUBBLE_GAP + POINTER + BOB + bubbleLines(font).size() * font.lineHeight + 2 * PADDING : 0;
	}

	@Override
	public void onPress(InputWithModifiers input) {
		// Pressing counts as finding the book, which stops it being pointed out again.
		ClientSettings.setBrewingBookFound();
		super.onPress(input);
	}

	protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float tick) {
		Minecraft client = Minecraft.getInstance();
		Font font = client.font;
		int brewable = this.brewable.getAsInt();

		int x = getX();
		int y = getY();
		int w = getWidth();
		boolean hovered = isHovered();
		long now = Util.getMillis();

		// While hovered, the tile rises with an easing and leaves a shadow below it.
		if (!hovered) {
			// Resetting the start on every frame without hover makes each new hover lift from
			// zero.
			hoveredSince = now;
		} else {
			g.requestCursor(CursorTypes.POINTING_HAND);
			double lift = Math.min(1.0, (now - hoveredSince) / (double) LIFT_MILLIS);
			// Ease-out: halfway through the time, the tile is already three quarters up (0.5
			// becomes 0.75).
			lift = 1.0 - (1.0 - lift) * (1.0 - lift);
			// 176 is 0xB0, the shadow's own alpha, so the shadow fades in with the lift up to its
			// full strength.
			g.fill(x, y + LIFT, x + w, y + HEIGHT + LIFT, BookStyle.withAlpha(LIFT_SHADOW, (int) (176 * lift)));
			y -= (int) Math.round(LIFT * lift);
		}
		// The frame brightens on hover, the face turns green when something can be brewed.
		BookStyle.panel(g, x, y, x + w, y + HEIGHT,
				hovered ? BookStyle.TILE_HOVER : BookStyle.TILE,
				brewable > 0 ? BookStyle.GREEN : BookStyle.TILE_EDGE);

		// The book with a small potion over its lower right, on the left, or centered when compact.
		int iconY = y + (HEIGHT - ICON) / 2;
		int iconX = compact ? x + (w - ICON) / 2 : x + PADDING;
		g.item(new ItemStack(Items.BOOK), iconX, iconY);
		g.pose().pushMatrix();
		// Moves the origin to the icon's centre and halves the scale, so the potion fills the
		// book's lower right quarter.
		g.pose().translate(iconX + ICON / 2.0f, iconY + ICON / 2.0f);
		g.pose().scale(0.5f, 0.5f);
		g.item(new ItemStack(Items.POTION), 0, 0);
		g.pose().popMatrix();

		if (compact) {
			// The chip ends PADDING past the tile's right edge and straddles its top edge. Because
			// a chip is at least 12 wide, it overlaps the tile's corner.
			drawChip(g, font, brewable, x + w + PADDING, y - CHIP_HEIGHT / 2);
		} else {
			g.text(font, getMessage(), x + PADDING + ICON + 4, y + (HEIGHT - font.lineHeight) / 2 + 1, BookStyle.TEXT, false);
			drawChip(g, font, brewable, x + w - PADDING, y + (HEIGHT - CHIP_HEIGHT) / 2);
		}

		// A sparkle across the button while something can be brewed, on the hover clock like the lift.
		if (brewable > 0) {
			// While hovered, the gleam restarts with each hover. Otherwise it runs on the wall
			// clock.
			long beat = hovered ? now - hoveredSince : now;
			BookStyle.gleam(g, x, y, w, HEIGHT, Math.floorMod(beat, BookStyle.GLEAM_PERIOD_MILLIS));
		}

		// The note shows only with room for it and never while compact.
		if (bubble && bubbleRoom && !compact) {
			bubbleSeen.run();
			// Uses getY() rather than the lifted y, so the note stays put while the tile rises.
			drawBubble(g, font, x, getY() + HEIGHT + BUBBLE_GAP);
		}

		if (hint.ready(hovered ? this : null)) {
			List<Component> tooltip = List.of(getMessage(), Component
					.translatable(TEXTS + "open.count", Math.max(0, brewable)).withStyle(ChatFormatting.GRAY));
			g.setTooltipForNextFrame(tooltip.stream()
					.flatMap(line -> Tooltip.splitTooltip(client, line).stream()).toList(), mouseX, mouseY);
		}
	}

	/** How many recipes could brew, or the little waiting dots while the count is unknown. */
	private void drawChip(GuiGraphicsExtractor g, Font font, int brewable, int right, int top) {
		String count = brewable >= 0
				? Integer.toString(brewable)
				: ".".repeat((int) (Util.getMillis() / DOT_MILLIS % 4));
		// While waiting, the width is measured for three dots, so the chip doesn't change width as
		// dots appear.
		int w = Math.max(CHIP_MIN_WIDTH, font.width(brewable >= 0 ? count : "...") + PADDING);
		int x = right - w;
		g.fill(x, top, x + w, top + CHIP_HEIGHT, brewable > 0 ? BookStyle.GREEN : BookStyle.TILE_EDGE);
		g.text(font, count, x + (w - font.width(count)) / 2, top + 1,
				brewable > 0 ? BookStyle.ON_BADGE : BookStyle.MUTED, false);
	}

	/** Paints the note and its pointer. */
	private void drawBubble(GuiGraphicsExtractor g, Font font, int x, int y) {
		// bubbleHeight reserves BOB pixels for this drift.
		int drift = (int) Math.round(BOB * BookStyle.breath(2000L));
		List<FormattedCharSequence> lines = bubbleLines(font);
		y += POINTER + drift;
		int h = lines.size() * font.lineHeight + 2 * PADDING;
		BookStyle.panel(g, x, y, x + getWidth(), y + h, BookStyle.BACKGROUND, BookStyle.TILE_EDGE);
		int cx = x + getWidth() / 2;
		// Row 0 is the 2-pixel tip and row 3 the 8-pixel base, which touches the note's top.
		for (int row = 0; row < POINTER; row++) {
			g.fill(cx - row - 1, y - POINTER + row, cx + row + 1, y - POINTER + row + 1, BookStyle.BREW_LIGHT);
		}
		int ly = y + PADDING;
		for (FormattedCharSequence line : lines) {
			g.text(font, line, x + PADDING, ly, BookStyle.BREW_LIGHT, false);
			ly += font.lineHeight;
		}
	}

	private List<FormattedCharSequence> bubbleLines(Font font) {
		// Wrapped to the button width less padding on both sides, so the note is as wide as the
		// button.
		return font.split(Component.translatable(TEXTS + "discover"), getWidth() - 2 * PADDING);
	}
}
