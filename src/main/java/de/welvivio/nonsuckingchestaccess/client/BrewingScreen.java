package de.welvivio.nonsuckingchestaccess.client;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import de.welvivio.nonsuckingchestaccess.compat.StandTicks;
import de.welvivio.nonsuckingchestaccess.compat.Windows;
import de.welvivio.nonsuckingchestaccess.network.BrewingPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

import org.jspecify.annotations.Nullable;

/**
 * The brewing guide, drawn as its own screen over the normal background.
 *
 * <p>All of its work happens in fixed GUI pixels. When the window is too small to hold that, the
 * whole book is drawn smaller, so the frame always fills the window.
 */
final class BrewingScreen extends Screen {
	/** Where this screen's wording lives. */
	private static final String TEXTS = "nonsuckingchestaccess.brewing.";
	/** Where the per-potion wording lives. */
	private static final String POTION_TEXTS = "nonsuckingchestaccess.potion.";
	/** Where the where-to-find text of reagents and bases lives. */
	private static final String SOURCE_TEXTS = "nonsuckingchestaccess.source.";
	/** Longest line of a source sentence, in font pixels. */
	private static final int SOURCE_WIDTH = 240;

	private static final int ICON = 16;
	private static final int MARGIN = 8;
	private static final int PADDING = 8;
	private static final int HEADER_HEIGHT = 28;
	private static final int CARD_HEIGHT = 108;
	private static final int MARK = 5;
	private static final int TILE = 24;
	private static final int BADGE = 20;
	private static final int CHIP_TILE = ICON + 2 * 2;
	private static final int BIG_TILE = ICON * 3;
	private static final int BIG_ICON_SCALE = 2;
	private static final int COLUMN = 34;
	private static final int LEVEL = 56;
	private static final int GAP = 4;
	private static final int LABELS_WIDTH = 72;
	private static final int TREE_PADDING = 10;
	private static final int TAB_HEIGHT = BADGE;
	private static final int BACK_WIDTH = ICON * 3 + 4 * 2;
	private static final int MIN_WIDTH = 700;
	private static final int MIN_HEIGHT = 400;
	private static final int TIPS_WIDTH = 64;
	private static final int LEGEND_DOT = 6;
	private static final int PROGRESS_WIDTH = 70;
	private static final int PROGRESS_HEIGHT = 6;
	private static final int BREW_FILL_ALPHA = 0x70;
	private static final int BREW_CREST_ALPHA = 0xC0;
	private static final double WAVE_HEIGHT = 1.6;
	private static final double WAVE_MILLIS = 1400.0;
	private static final int BUBBLES = 4;
	private static final double BUBBLE_MILLIS = 1800.0;
	private static final double BUBBLE_SWAY_MILLIS = 300.0;
	private static final long PULSE_MILLIS = 1000L;
	private static final int[] PULSE_GLOW = { 0xC0, 0x70, 0x30 };
	/**
	 * Wall-clock length of one brewing tick. Between changes of the menu's tick count we keep
	 * counting time since the last one we saw.
	 */
	private static final int TICK_MILLIS = 50;
	private static final int LIFT = 2;
	private static final long LIFT_MILLIS = 90L;
	private static final int LIFT_SHADOW = 0xB0_00_00_00;
	private static final double GLEAM_DELAY_PER_PIXEL = 1.5;
	private static final int TAB_BAR = 0xE0_FF_FF_FF;
	private static final long BAR_GLEAM_MILLIS = 1400L;
	private static final int BAR_GLEAM_WIDTH = PROGRESS_HEIGHT;
	private static final long BOB_MILLIS = 1200L;
	private static final long FINISH_MILLIS = 900L;
	private static final long HOP_UP_MILLIS = 150L;
	private static final long HOP_DOWN_MILLIS = 250L;
	private static final int HOP = 3;
	private static final long COUNT_FLASH_MILLIS = 900L;
	private static final int FINISH_DROPS = 14;
	private static final double FINISH_REACH = 30.0;
	private static final long TAB_SLIDE_MILLIS = 180L;
	private static final int TAB_SLIDE = TILE;
	private static final long FLOAT_MILLIS = 1600L;
	private static final long SWAY_MILLIS = 1200L;
	private static final double SWAY_DEGREES = 8.0;
	private static final long DOT_MILLIS = 400L;
	/**
	 * Steam rises out of the brewing stand in three wisps, one behind the other, once per
	 * period. One rise is {@link #STEAM_RISE_MILLIS} long.
	 */
	private static final long STEAM_PERIOD_MILLIS = 3000L;
	private static final long STEAM_RISE_MILLIS = 1500L;
	private static final long STEAM_STAGGER_MILLIS = 350L;
	private static final int STEAM_HEIGHT = 8;
	private static final long SPARKLE_MILLIS = 350L;
	private static final long SPLASH_MILLIS = 650L;
	private static final double SECOND_RING = 0.2;
	private static final int SECOND_RING_ALPHA = 0x80;
	private static final int CORNER = MARK / 2 + 1;
	private static final int QUIET_LINE = 0xFF_41_4A_58;
	private static final double TINT_SHARE = 0.35;
	private static final int DASHED_BESIDE = MARK / 2 + 1;
	private static final int DASH_LENGTH = MARK / 2 + 1;
	private static final int LIT_GLOW_ALPHA = 0x18;
	private static final long RUN_MILLIS_PER_STEP = 550L;
	private static final long RUN_REST_MILLIS = 350L;
	private static final int RUN_TAIL = 16;
	private static final int SPLASH_DROPS = 10;
	private static final double SPLASH_REACH = 22.0;
	private static final double SPLASH_FALL = 14.0;
	private static final int BOTTLE_SLOTS = 3;
	private static final int ROW_HEIGHT = TILE - 2;
	private static final int MAX_DESCRIPTION_LINES = 3;
	private static final int MAX_TIP_LINES = 2;
	private static final int MAX_EFFECT_LINES = 2;
	private static final double DRAG_THRESHOLD = 3.0;
	private static final double WHEEL_STEP = 16.0;
	private static final String TIP_MARK = "\u2726 ";
	private static final String ARROW = "\u2192";

	/**
	 * Where the book's parts sit on the page.
	 */
	private record Frame(int left, int top, int right, int bottom) {
		/**
		 * Example for a 960 x 540 book: the frame is (8, 8, 952, 532), the view runs from (16, 52)
		 * to (944, 408), and the card starts at 416.
		 */
		int headerY() {
			return top + MARGIN;
		}

		int viewLeft() {
			return left + MARGIN;
		}

		int viewTop() {
			return top + MARGIN + HEADER_HEIGHT + PADDING;
		}

		int viewRight() {
			return right - MARGIN;
		}

		int viewBottom() {
			return bottom - MARGIN - CARD_HEIGHT - PADDING;
		}

		int viewWidth() {
			return viewRight() - viewLeft();
		}

		int viewHeight() {
			return viewBottom() - viewTop();
		}

		int cardTop() {
			return bottom - MARGIN - CARD_HEIGHT;
		}

		boolean inView(final double x, final double y) {
			return x >= viewLeft() && x < viewRight() && y >= viewTop() && y < viewBottom();
		}

		/**
		 * Back sits inside the frame's right MARGIN and tips just left of it: at x 888 and 820 in
		 * the example above.
		 */
		int backX() {
			return right - MARGIN - BACK_WIDTH;
		}

		int backY() {
			return headerY() + GAP;
		}

		boolean onBack(final double x, final double y) {
			return x >= backX() && x < backX() + BACK_WIDTH
				&& y >= backY() && y < backY() + TAB_HEIGHT;
		}

		int tipsX() {
			return backX() - GAP - TIPS_WIDTH;
		}

		boolean onTips(final double x, final double y) {
			return x >= tipsX() && x < tipsX() + TIPS_WIDTH
				&& y >= backY() && y < backY() + TAB_HEIGHT;
		}
	}

	private record Tree(List<Placed> placed, int[] parentOf, int width, int height, int firstTier,
		int root) {}

	private record Placed(int node, boolean ghost, int x, int y) {}

	/** A stretch of the tab bar, with the icon, the title, and the pending count inside it. */
	private record Segment(int x0, int x1) {}

	/** A small item with the ring its state gets drawn in. */
	private record Ringed(ItemStack stack, int color) {}

	/** An amount beside an item, enough to paint a count badge and settle the missing ring. */
	private record Needed(ItemStack stack, int count, boolean missing) {}

	private final AbstractContainerScreen<?> parent;
	private final BrewingStandMenu menu;

	/**
	 * Static, so every instance shares the picked tab and it is kept when the book is opened
	 * again. drawBook resets it to 0 once it runs past the payload's tabs.
	 */
	private static int tab;
	private double scrollX;
	private double scrollY;
	private @Nullable ItemStack splashPotion;
	private long splashSince;
	private long tabSince;
	private int tabSide;
	private int liftNode = -1;
	private long liftSince;
	private final HoverTimer hint = new HoverTimer();
	private @Nullable Object hintTarget;
	private @Nullable Component hintText;
	private int seenBrewingTicks;
	private long seenBrewingSince;
	private float zoom = 1;
	private int bookWidth;
	private int bookHeight;
	private int tooltipX;
	private int tooltipY;
	private boolean returning;
	private boolean scrolled;
	private boolean pressing;
	private boolean dragged;
	private double pressX;
	private double pressY;
	/** Set when a click starts closing, and acted on once the button comes back up. */
	private boolean closing;
	private @Nullable ItemStack hoveredItem;
	private int hoveredCount;

	BrewingScreen(final AbstractContainerScreen<?> parent, final BrewingStandMenu menu) {
		super(Component.translatable(TEXTS + "title"));
		this.parent = parent;
		this.menu = menu;
	}

	@Override
	public void onClose() {
		// Set before the parent opens, since removed() reads this flag as the screen goes away.
		returning = true;
		Windows.open(parent);
	}

	@Override
	public void removed() {
		// Only a close that does not go back to the parent reports that the stand and the window
		// were left.
		if (!returning) {
			BrewingBook.standLeft();

			ItemPanel.windowLeft();
		}
	}

	@Override
	public boolean keyPressed(final KeyEvent event) {
		// The inventory key closes the whole container instead of stepping back to the parent
		// screen.
		if (minecraft.options.keyInventory.matches(event)) {
			minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public boolean isInGameUi() {
		return true;
	}

	@Override
	public boolean isAllowedInPortal() {
		return true;
	}

	@Override
	public void tick() {
		BrewingBook.tick(menu);
	}

	@Override
	protected void init() {
		final var window = minecraft.getWindow();
		var scale = window.getGuiScale();

		// Step the scale down until the book's minimum size fits the window.
		while (scale > 1
			&& (window.getWidth() / scale < MIN_WIDTH || window.getHeight() / scale < MIN_HEIGHT)) {

			scale--;
		}
		// Example: a 1920 x 1080 window at GUI scale 3 is only 640 wide, so scale drops to 2,
		// where 960 x 540 fits. zoom is then 2/3 and the book is 960 x 540. At scale 1 the loop
		// stops even if the window is still below the minimum.
		zoom = scale / (float) window.getGuiScale();

		// The book is laid out in units of the reduced scale and covers the whole window.
		bookWidth = (int) Math.ceil(window.getWidth() / (double) scale);
		// Rounding up keeps a last partial pixel row (and, above, column) inside the book.
		bookHeight = (int) Math.ceil(window.getHeight() / (double) scale);
	}

	private Frame frame() {
		return new Frame(MARGIN, MARGIN, bookWidth - MARGIN, bookHeight - MARGIN);
	}

	@Override
	public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
		if (event.button() != 1) {
			return false;
		}

		// All of the hit testing is done in the units the book was drawn in, so the event's
		// position is translated here.
		final var x = event.x() / zoom;
		final var y = event.y() / zoom;
		final var frame = frame();

		if (frame.onBack(x, y)) {
			// Carried out once the button comes back up.
			closing = true;
			return true;
		}

		if (frame.onTips(x, y)) {
			ClientSettings.setBrewingTips(!ClientSettings.showsBrewingTips());
			return true;
		}

		final var payload = BrewingBook.shown();

		// A tab switches what is drawn.
		final var clickedTab = payload == null ? -1 : tabAt(frame, payload, x, y);
		if (clickedTab >= 0) {
			if (clickedTab != tab) {
				// +1 for a tab to the right, -1 for one to the left. originX starts the new tree
				// TAB_SLIDE pixels that way and eases it back to 0.
				tabSide = Integer.signum(clickedTab - tab);
				tabSince = Util.getMillis();
				tab = clickedTab;
				// Cleared so the next draw centres the new tab's tree.
				scrolled = false;
			}
			return true;
		}

		// The press is armed here, but the click is decided on release, so a drag pans
		// instead of clicking.
		if (frame.inView(x, y)) {
			pressing = true;
			dragged = false;
			pressX = x;
			pressY = y;
			return true;
		}

		return false;
	}

	@Override
	public boolean mouseDragged(final MouseButtonEvent event, final double dx, final double dy) {
		if (!pressing) {
			return false;
		}

		// The threshold is a Manhattan distance in book pixels. Moving 2 right and 2 down (4 > 3)
		// starts a drag, and after that the press no longer clicks.
		if (!dragged && Math.abs(event.x() / zoom - pressX) + Math.abs(event.y() / zoom - pressY)
			> DRAG_THRESHOLD) {

			dragged = true;
		}

		if (dragged) {
			// The drag is computed in the space the book was drawn in, so it follows the
			// cursor exactly.
			scrollX += dx / zoom;
			scrollY += dy / zoom;
		}
		return true;
	}

	@Override
	public boolean mouseReleased(final MouseButtonEvent event) {
		// closing wins over everything else: any release after a press on Back closes, wherever
		// the cursor has gone.
		if (closing) {
			onClose();
			return true;
		}

		if (pressing) {
			pressing = false;
			if (!dragged) {
				// A release without a drag becomes a click at the release point.
				click(event.x() / zoom, event.y() / zoom);
			}
			return true;
		}
		return false;
	}

	private void click(final double x, final double y) {
		// The tree and origins are rebuilt the way drawBook builds them, so the release hits what
		// is on screen. Nothing happens without a payload and plan, or while canBrew is false.
		final var payload = BrewingBook.shown();
		final var plan = BrewingBook.plan();
		final var frame = frame();
		if (payload == null || plan == null || !canBrew(plan)) {
			return;
		}

		final var tree = tree(payload);
		final var originX = originX(frame);
		final var originY = originY(frame);
		final var at = placedAt(frame, tree, originX, originY, x, y);
		if (at < 0) {
			return;
		}

		final var placed = tree.placed().get(at);
		// Ghosts belong to other tabs, and only a NOW potion can be brewed from here.
		if (placed.ghost() || plan.state()[placed.node()] != BrewingPayload.State.NOW) {
			return;
		}

		// Set before the brew is asked for, so the splash goes off the moment the click lands.
		splashPotion = payload.nodes().get(placed.node()).output();
		splashSince = Util.getMillis();

		BrewingBook.brew(payload.nodes().get(placed.node()).output());
	}

	/**
	 * Brewing needs fuel, an idle stand, and no brew still being awaited.
	 */
	private boolean canBrew(final BrewingBook.Plan plan) {
		return plan.fuel() && menu.getBrewingTicks() == 0 && !BrewingBook.awaitsBrew();
	}

	@Override
	public boolean mouseScrolled(final double x, final double y, final double sx, final double sy) {
		// Not clamped here; clampScroll pulls the scroll back within the tree on the next draw.
		scrollX += sx * WHEEL_STEP;
		scrollY += sy * WHEEL_STEP;
		return true;
	}

	private int originX(final Frame frame) {
		return (int) Math.round(frame.viewLeft() + LABELS_WIDTH + scrollX)
			+ (int) Math.round((1.0 - tabSlid()) * TAB_SLIDE * tabSide);
	}

	private int originY(final Frame frame) {
		return (int) Math.round(frame.viewTop() + TREE_PADDING + scrollY);
	}

	@Override
	public void extractRenderState(
		final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY,
		final float delta) {

		super.extractRenderState(graphics, mouseX, mouseY, delta);

		tooltipX = mouseX;
		tooltipY = mouseY;

		// The book is drawn at its own zoom.
		graphics.pose().pushMatrix();
		graphics.pose().scale(zoom, zoom);
		// Mouse positions are divided by zoom and truncated, so hit tests use book pixels.
		// tooltipX and tooltipY above stay in screen pixels because the hint is queued after
		// popMatrix.
		drawBook(graphics, (int) (mouseX / zoom), (int) (mouseY / zoom));
		graphics.pose().popMatrix();

		// The hint is queued outside the zoom, at screen coordinates.
		showHint(graphics);
	}

	/** Everything below is reached through {@code pose().scale(zoom)}. */
	private void drawBook(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
		// Cleared every frame. Whatever draws below may set them again, and showHint reads what is
		// left.
		hoveredItem = null;
		hintTarget = null;
		hintText = null;

		final var frame = frame();

		BookStyle.panel(graphics, frame.left(), frame.top(), frame.right(), frame.bottom(),
			BookStyle.BACKGROUND, BookStyle.TILE_EDGE);

		// Background for the potion view.
		graphics.fill(frame.viewLeft(), frame.viewTop(), frame.viewRight(), frame.viewBottom(),
			BookStyle.SURFACE);
		BookStyle.outline(graphics, frame.viewLeft(), frame.viewTop(), frame.viewRight(),
			frame.viewBottom(), BookStyle.TILE_EDGE);

		drawBack(graphics, frame, mouseX, mouseY);
		drawTips(graphics, frame, mouseX, mouseY);
		drawTitle(graphics, frame);

		final var payload = BrewingBook.shown();
		final var plan = BrewingBook.plan();
		// A payload with no tabs is not waiting, so drawEmptyBook shows the "none" text instead of
		// the animated wait.
		if (payload == null || plan == null || payload.tabs().isEmpty()) {
			drawEmptyBook(graphics, frame, payload == null || plan == null);
			return;
		}

		// A tab that was there on the last read may not be anymore.
		if (tab >= payload.tabs().size()) {
			tab = 0;
		}

		drawHeader(graphics, frame, payload, plan, mouseX, mouseY);

		final var tree = tree(payload);
		final var becomes = becomes(payload);
		// Clamped before the origins are read, so this frame's drawing and its hit test use the
		// same position.
		clampScroll(frame, tree);

		final var originX = originX(frame);
		final var originY = originY(frame);

		// How far the slide of a newly picked tab has got, from 0 to 1.
		final var slid = tabSlid();

		// What the cursor is on, resolved once so the picture and the card never disagree
		// about it.
		final var hovered = frame.inView(mouseX, mouseY)
			? placedAt(frame, tree, originX, originY, mouseX, mouseY) : -1;
		final var chain = hovered < 0 ? Set.<Integer>of()
			: chainOf(payload, plan, tree.placed().get(hovered).node());
		final var under = hovered < 0 ? null : tree.placed().get(hovered);
		// Clickable only while not panning and when the potion can be brewed right now.
		final var clickable = under != null && (!pressing || !dragged) && isClickable(plan, under);

		// The lift is keyed on the potion and not on the slot.
		final var lifting = clickable ? under.node() : -1;
		// liftSince restarts only when the clickable potion changes, so the rise eases in once and
		// not every frame.
		if (lifting != liftNode) {
			liftNode = lifting;
			liftSince = Util.getMillis();
		}

		// Clipped one pixel inside the view's outline, so panned content never covers it.
		graphics.enableScissor(frame.viewLeft() + 1, frame.viewTop() + 1, frame.viewRight() - 1,
			frame.viewBottom() - 1);

		// Level bands, before the lines, so the lines are drawn over them.
		drawBands(graphics, frame, tree, originY);

		// mouseX is passed only while the cursor is in the view, right of the labels and not on a
		// potion. Otherwise -1 keeps every reagent badge from taking the hover.
		drawLines(graphics, payload, plan, tree, originX, originY, hovered, chain,
			frame.inView(mouseX, mouseY) && hovered < 0 && mouseX >= frame.viewLeft() + LABELS_WIDTH
				? mouseX : -1,
			mouseY);

		for (var i = 0; i < tree.placed().size(); i++) {
			final var placed = tree.placed().get(i);
			drawPotion(graphics, payload, plan,
				placed, originX + placed.x(), originY + placed.y(), i == hovered,
				chain.contains(placed.node()),
				becomesNow(plan, becomes.get(placed.node())));
		}

		// Mid slide, the tree fades in from behind the view's background colour.
		if (slid < 1) {
			// Drawn after the potions and before the labels, so the labels strip stays sharp while
			// the tree fades in. At slid 0.75 the cover has alpha (int) (255 * 0.25) = 63.
			graphics.fill(frame.viewLeft(), frame.viewTop(), frame.viewRight(), frame.viewBottom(),
				BookStyle.withAlpha(BookStyle.SURFACE, (int) (0xFF * (1.0 - slid))));
		}
		// The strip paints over anything panned beneath it, which is why placedAt ignores the same
		// strip.
		drawLevelLabels(graphics, frame, tree, originY);
		graphics.disableScissor();

		// Drawn outside the scissor, since the card sits below the view.
		drawCard(graphics, frame, payload, plan,
			hovered < 0 ? -1 : tree.placed().get(hovered).node(), becomes, mouseX, mouseY);

		if (clickable) {
			graphics.requestCursor(CursorTypes.POINTING_HAND);
			// A List target compares by content, so the same potion on the next frame counts as
			// the same target. It is offered last, so a hint offered earlier in the frame keeps
			// its place.
			offerHint(List.of("click", under.node()),
				Component.translatable(TEXTS + "click").withStyle(ChatFormatting.GREEN));
		}
	}

	/** Keeps the first hint offered this frame. */
	private void offerHint(final Object target, final Component text) {
		if (hintTarget == null) {
			hintTarget = target;
			hintText = text;
		}
	}

	private void showHint(final GuiGraphicsExtractor graphics) {
		final var item = hoveredItem;
		// An item asks in terms of its prototype, so hovering two of the same item does not
		// restart the count. Everything else asks in terms of what it is.
		final Object target = item != null
			? List.of(item.getItem(), item.getComponentsPatch()) : hintTarget;

		// The timer is asked every frame, even with a null target when nothing offered anything.
		if (!hint.ready(target)) {
			return;
		}

		// A hovered item wins over any text hint.
		if (item != null) {
			graphics.setTooltipForNextFrame(font,
				itemTooltip(item, hoveredCount), item.getTooltipImage(), tooltipX, tooltipY);
		} else if (hintText != null) {
			graphics.setTooltipForNextFrame(font, hintText, tooltipX, tooltipY);
		}
	}

	/** A potion of this tab that can be brewed right now. */
	private boolean isClickable(final BrewingBook.Plan plan, final Placed placed) {
		return !placed.ghost() && plan.state()[placed.node()] == BrewingPayload.State.NOW
			&& canBrew(plan);
	}

	private void hover(final ItemStack stack, final int count) {
		hoveredItem = stack;
		hoveredCount = count;
	}

	/**
	 * The brewing stand and the title at the top left.
	 */
	private void drawTitle(final GuiGraphicsExtractor graphics, final Frame frame) {
		final var y = frame.headerY() + (HEADER_HEIGHT - ICON) / 2;
		graphics.item(new ItemStack(Items.BREWING_STAND), frame.left() + MARGIN, y);

		// Three bubbles rising out of the stand.
		final var time = Math.floorMod(Util.getMillis(), STEAM_PERIOD_MILLIS);
		for (var i = 0; i < 3; i++) {
			// Each wisp starts STEAM_STAGGER_MILLIS after the one before and is visible for one
			// rise. At 2000 ms only the third is up, at (2000 - 700) / 1500 = 0.87; after 2200 ms
			// none is up until the period restarts.
			final var rise = (double) (time - i * STEAM_STAGGER_MILLIS) / STEAM_RISE_MILLIS;
			if (rise < 0 || rise >= 1) {
				continue;
			}

			// The middle wisp is the biggest.
			final var width = i == 1 ? 2 : 1;
			// The sine's phase is offset by the wisp's index, so the wisps sway out of step.
			final var left = frame.left() + MARGIN + ICON / 2 - 1
				+ (int) Math.round(Math.sin(rise * Math.PI * 2 + i) * 1.5);
			final var top = y + 3 - (int) Math.round(rise * STEAM_HEIGHT);
			graphics.fill(left, top, left + width, top + width,
				BookStyle.withAlpha(BookStyle.BREW_LIGHT, (int) (0xC0 * (1.0 - rise))));
		}

		graphics.text(font, title, frame.left() + MARGIN + ICON + GAP,
			frame.headerY() + (HEADER_HEIGHT - font.lineHeight) / 2 + 1,
			BookStyle.TEXT, false);
	}

	private void drawEmptyBook(
		final GuiGraphicsExtractor graphics, final Frame frame, final boolean waiting) {

		final var cx = (frame.viewLeft() + frame.viewRight()) / 2;
		final var cy = (frame.viewTop() + frame.viewBottom()) / 2;

		// A floating water bottle, swaying while the book waits.
		graphics.pose().pushMatrix();
		graphics.pose().translate(cx, cy - 2 * ICON + floatOffset());
		if (waiting) {
			graphics.pose().rotate((float) Math.toRadians(
				SWAY_DEGREES * Math.sin(Util.getMillis() * 2 * Math.PI / SWAY_MILLIS)));
		}
		graphics.pose().scale(BIG_ICON_SCALE, BIG_ICON_SCALE);
		graphics.item(PotionContents.createItemStack(Items.POTION, Potions.WATER),
			-ICON / 2, -ICON / 2);
		graphics.pose().popMatrix();

		if (!waiting) {
			graphics.centeredText(font, Component.translatable(TEXTS + "none"),
				cx, cy, BookStyle.MUTED);

			return;
		}

		// The waiting text without its own trailing dots, followed by animated ones.
		final var text = Component.translatable("nonsuckingchestaccess.settings.waiting")
			.getString().replaceAll("(…|\\.+)$", "");
		// 0 to 3 dots, one step every DOT_MILLIS.
		final var dots = (int) (Util.getMillis() / DOT_MILLIS % 4);
		// Centred as if three dots were showing, so the text does not move as the dots come and
		// go.
		graphics.text(font, text + ".".repeat(dots),
			cx - font.width(text + "...") / 2, cy, BookStyle.MUTED, false);
	}

	/**
	 * Bottles drift up and down together, keyed to the clock.
	 */
	private static int floatOffset() {
		return (int) Math.round(4.0 * BookStyle.breath(FLOAT_MILLIS) - 2.0);
	}

	/**
	 * 0 at the moment the tab was picked, and 1 once it has settled, easing out.
	 */
	private double tabSlid() {
		final var t = Math.min(1.0,
			(double) (Util.getMillis() - tabSince) / TAB_SLIDE_MILLIS);
		// Ease-out: at 90 ms, half the time, t is 0.5 and the slide is already 0.75 done.
		return 1 - (1 - t) * (1 - t);
	}

	private int titleEnd(final Frame frame) {
		return frame.left() + MARGIN + ICON + GAP + font.width(title) + ICON;
	}

	private void drawBack(
		final GuiGraphicsExtractor graphics, final Frame frame,
		final int mouseX, final int mouseY) {

		final var x = frame.backX();
		final var y = frame.backY();
		final var on = frame.onBack(mouseX, mouseY);
		if (on) {
			graphics.requestCursor(CursorTypes.POINTING_HAND);
		}

		BookStyle.panel(graphics, x, y, x + BACK_WIDTH, y + TAB_HEIGHT,
			on ? BookStyle.TILE_HOVER : BookStyle.TILE, BookStyle.TILE_EDGE);

		graphics.centeredText(font, Component.translatable(TEXTS + "back"),
			x + BACK_WIDTH / 2, y + (TAB_HEIGHT - font.lineHeight) / 2 + 1,
			on ? BookStyle.TEXT : BookStyle.MUTED);

	}

	private void drawTips(
		final GuiGraphicsExtractor graphics, final Frame frame,
		final int mouseX, final int mouseY) {

		final var x = frame.tipsX();
		final var y = frame.backY();
		final var on = ClientSettings.showsBrewingTips();
		final var hover = frame.onTips(mouseX, mouseY);

		BookStyle.panel(graphics, x, y, x + TIPS_WIDTH, y + TAB_HEIGHT,
			on ? BookStyle.withAlpha(BookStyle.TIP, hover ? 0x48 : 0x30)
				: hover ? BookStyle.TILE_HOVER : BookStyle.TILE,
			on ? BookStyle.TIP : BookStyle.TILE_EDGE);
		graphics.centeredText(font, Component.translatable(TEXTS + "tips." + (on ? "on" : "off")),
			x + TIPS_WIDTH / 2, y + (TAB_HEIGHT - font.lineHeight) / 2 + 1,
			on ? BookStyle.TIP : hover ? BookStyle.TEXT : BookStyle.MUTED);

		if (hover) {
			graphics.requestCursor(CursorTypes.POINTING_HAND);
			offerHint("tips", Component.translatable(TEXTS + "tips.hint"));
		}
	}

	/**
	 * The item's tooltip, with the stock count under the name and, when tips are on, where the
	 * item is found. Items with a where-to-find text show only their name above it.
	 */
	private List<Component> itemTooltip(final ItemStack stack, final int count) {
		final var key = SOURCE_TEXTS + BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
		final List<Component> lines = new ArrayList<>();
		if (!Language.getInstance().has(key + ".from")) {
			lines.addAll(getTooltipFromItem(minecraft, stack));
		} else {
			lines.add(stack.getHoverName());
		}

		// The stock count goes right under the name.
		if (count >= 0) {
			// Inserted at 1, under the name that either branch above puts first. A count of -1
			// means no stock line; 0 shows in red.
			lines.add(1,
				Component.translatable(TEXTS + "stock", count)
					.withStyle(count > 0 ? ChatFormatting.GREEN : ChatFormatting.RED));
		}

		if (Language.getInstance().has(key + ".from") && ClientSettings.showsBrewingTips()) {
			// Each part appears only when its key exists, wrapped to SOURCE_WIDTH and rebuilt as
			// one gray literal line per wrapped line.
			for (final var part : List.of("world", "biome", "from")) {
				if (Language.getInstance().has(key + "." + part)) {
					final var text = Component.translatable(SOURCE_TEXTS + part,
						Component.translatable(key + "." + part));
					font.getSplitter().splitLines(text, SOURCE_WIDTH, Style.EMPTY)
						.forEach(line -> lines.add(
							Component.literal(line.getString()).withStyle(ChatFormatting.GRAY)));
				}
			}
		}
		return lines;
	}

	/**
	 * Which potions on other tabs can be brewed out of each node.
	 */
	private static Map<Integer, List<Integer>> becomes(final BrewingPayload payload) {
		final Map<Integer, List<Integer>> becomes = new HashMap<>();
		final var nodes = payload.nodes();
		for (var i = 0; i < nodes.size(); i++) {
			for (final var way : nodes.get(i).ways()) {
				if (nodes.get(way.input()).tab() != nodes.get(i).tab()) {
					// Keyed by the input node. A target with two ways from the same input appears
					// twice.
					becomes.computeIfAbsent(way.input(), k -> new ArrayList<>()).add(i);
				}
			}
		}

		return becomes;
	}

	private boolean becomesNow(final BrewingBook.Plan plan, final @Nullable List<Integer> targets) {
		if (targets == null || !canBrew(plan)) {
			return false;
		}

		for (final var target : targets) {
			if (plan.state()[target] == BrewingPayload.State.NOW) {
				return true;
			}
		}
		return false;
	}

	/** How many potions on a tab can be brewed right now. */
	private int brewableIn(final BrewingPayload payload, final BrewingBook.Plan plan, final int which) {
		// Without fuel no tab shows a count, even where the plan marks potions NOW.
		if (!plan.fuel()) return 0;
		var count = 0;
		for (var i = 0; i < payload.nodes().size(); i++) {
			if (payload.nodes().get(i).tab() == which && plan.state()[i] == BrewingPayload.State.NOW) {
				count++;
			}
		}
		return count;
	}

	/** The tab's display name as the book has it: its own word before the item's. */
	private static Component tabName(final ItemStack icon) {
		final var key = TEXTS + "tab."
			+ BuiltInRegistries.ITEM.getKey(icon.getItem()).getPath();
		return Language.getInstance().has(key)
			? Component.translatable(key) : icon.getHoverName();
	}

	private int countChipWidth(final int count) {
		// Four pixels on either side of the digits, and no room at all for a zero count, so that
		// tab gets no chip.
		return count > 0 ? 2 * 2 + font.width(Integer.toString(count)) + 2 * 2 : 0;
	}

	/** Each tab's stretch of the bar, left to right after the title. */
	private List<Segment> segments(final Frame frame, final BrewingPayload payload, final BrewingBook.Plan plan) {
		final List<Segment> segments = new ArrayList<>();
		var x = titleEnd(frame);
		for (var i = 0; i < payload.tabs().size(); i++) {
			final var icon = payload.tabs().get(i);
			// tabAt hit-tests against these same widths, so they must match what drawHeader draws.
			// The chip width follows the live count, so the tabs shift when counts change.
			final var width = PADDING + ICON + GAP + font.width(tabName(icon))
				+ countChipWidth(brewableIn(payload, plan, i))
				+ PADDING;
			segments.add(new Segment(x, x + width));
			x += width;
		}

		return segments;
	}

	private void drawHeader(
		final GuiGraphicsExtractor graphics, final Frame frame,
		final BrewingPayload payload, final BrewingBook.Plan plan,
		final int mouseX, final int mouseY) {

		final var y = frame.headerY() + GAP;
		final var segments = segments(frame, payload, plan);
		final var hovered = tabAt(frame, payload, mouseX, mouseY);

		// One panel behind all the tabs.
		BookStyle.panel(graphics, segments.getFirst().x0(), y,
			segments.getLast().x1(), y + TAB_HEIGHT, BookStyle.TILE, BookStyle.TILE_EDGE);

		for (var i = 0; i < segments.size(); i++) {
			final var segment = segments.get(i);
			final var icon = payload.tabs().get(i);
			final var on = i == tab;
			final var count = brewableIn(payload, plan, i);

			if (on) {
				graphics.fill(segment.x0() + 1, y + 1, segment.x1() - 1, y + TAB_HEIGHT - 1,
					BookStyle.TILE_HOVER);
				graphics.fill(segment.x0() + GAP - 1, y + TAB_HEIGHT - 2,
					segment.x1() - GAP + 1, y + TAB_HEIGHT - 1, TAB_BAR);
			} else if (i == hovered) {
				graphics.fill(segment.x0() + 1, y + 1, segment.x1() - 1, y + TAB_HEIGHT - 1,
					BookStyle.TILE_HOVER);
				graphics.requestCursor(CursorTypes.POINTING_HAND);
			}

			// A divider between two tabs that are both not chosen.
			if (i > 0 && !on && i - 1 != tab) {
				graphics.fill(segment.x0(), y + GAP, segment.x0() + 1,
					y + TAB_HEIGHT - GAP, BookStyle.TILE_EDGE);
			}

			graphics.item(icon, segment.x0() + PADDING, y + (TAB_HEIGHT - ICON) / 2);
			final var textX = segment.x0() + PADDING + ICON + GAP;
			graphics.text(font, tabName(icon),
				textX, y + (TAB_HEIGHT - font.lineHeight) / 2 + 1,
				on ? BookStyle.TEXT : BookStyle.MUTED, false);

			if (count > 0) {
				// The chip takes the last text + 4 pixels of its reserved width, 2 on either side
				// of the digits, which leaves 4 pixels between the name and the chip.
				final var chipX = textX + font.width(tabName(icon)) + 2 * 2;
				final var chipY = y + (TAB_HEIGHT - font.lineHeight) / 2 - 1;
				final var chipRight = chipX + countChipWidth(count) - GAP;

				graphics.fill(chipX, chipY, chipRight, chipY + font.lineHeight + 1,
					BookStyle.GREEN);
				graphics.text(font, Integer.toString(count),
					chipX + 2, chipY + 1, BookStyle.ON_BADGE, false);
			}
		}

		// The stand's status sits left of the tips button.
		final var statusRight = frame.tipsX() - PADDING;
		// Drawn first, so its left edge is known before deciding whether the legend fits.
		final var statusLeft = drawStatus(graphics, frame, payload, statusRight, y, mouseX, mouseY);

		// The legend takes the room between the last tab and the status, and is only drawn
		// when all of it fits.
		final List<Component> legend = new ArrayList<>(List.of(
			Component.translatable(TEXTS + "legend.now"),
			Component.translatable(TEXTS + "legend.later"),
			Component.translatable(TEXTS + "legend.no")));
		final List<Integer> palette = new ArrayList<>(
			List.of(BookStyle.GREEN, BookStyle.AMBER, BookStyle.MUTED));
		if (!payload.fuel()) {
			legend.add(Component.translatable(TEXTS + "legend.fuel"));
			palette.add(noFuelRed());
		}

		var dotEntry = -1;
		// The filled-dot entry appears only while some tile's corner dot is showing, and it
		// matches that dot.
		if (becomes(payload).values().stream().anyMatch(targets -> becomesNow(plan, targets))) {
			dotEntry = legend.size();
			legend.add(Component.translatable(TEXTS + "legend.becomes"));
			palette.add(BookStyle.GREEN);
		}

		var legendX = segments.getLast().x1() + ICON;
		var legendWidth = 0;
		for (final var entry : legend) {
			legendWidth += legendWidth(entry);
		}

		// All or nothing: a legend that would reach the status is left out entirely, not cut.
		if (legendX + legendWidth <= statusLeft - PADDING) {
			for (var i = 0; i < legend.size(); i++) {
				legendX = drawLegend(graphics, legendX, y, palette.get(i), legend.get(i),
					i == dotEntry);
			}
		}
	}

	private int legendWidth(final Component text) {
		return LEGEND_DOT + GAP + font.width(text) + PADDING + 2;
	}

	private int drawLegend(
		final GuiGraphicsExtractor graphics, final int x, final int y, final int swatch,
		final Component text, final boolean filled) {

		final var dotY = y + (TAB_HEIGHT - LEGEND_DOT) / 2;
		if (filled) {
			BookStyle.dot(graphics, x + 1, dotY + 1, GAP, swatch);
		} else {
			BookStyle.ring(graphics, x + 1, dotY + 1, GAP, swatch);
		}

		graphics.text(font, text, x + LEGEND_DOT + GAP,
			y + (TAB_HEIGHT - font.lineHeight) / 2 + 1, BookStyle.MUTED, false);

		return x + legendWidth(text);
	}

	/**
	 * The stand's status, right aligned: its bottles and progress while it brews, or a warning
	 * when it has no fuel. Returns the left edge it used.
	 */
	private int drawStatus(
		final GuiGraphicsExtractor graphics, final Frame frame, final BrewingPayload payload,
		final int right, final int y, final int mouseX, final int mouseY) {

		if (menu.getBrewingTicks() > 0) {
			// With the constants here: 8 + 3 * 22 + 8 + 70 + 8 = 160 pixels.
			final var width = PADDING + BOTTLE_SLOTS * (CHIP_TILE + 2) + PADDING + PROGRESS_WIDTH + PADDING;
			final var left = right - width;

			BookStyle.panel(graphics, left, y, right, y + TAB_HEIGHT, BookStyle.TILE, BookStyle.TILE_EDGE);

			// The bottles in the stand, pulsing when the book started this brew.
			var bookBrew = BrewingBook.brewingTarget(menu) != null;
			var x = left + PADDING;
			for (var i = 0; i < BOTTLE_SLOTS; i++) {
				var boxY = y + (TAB_HEIGHT - CHIP_TILE) / 2;
				BookStyle.tile(graphics, x, boxY, CHIP_TILE, BookStyle.SURFACE);

				var bottle = menu.getSlot(i).getItem();
				if (!bottle.isEmpty()) {
					graphics.item(bottle, x + 2, boxY + 2);

					if (bookBrew) {
						var pulse = (int) (0xA0 + 0x5F * BookStyle.breath(PULSE_MILLIS));
						BookStyle.outline(graphics, x, boxY, x + CHIP_TILE, boxY + CHIP_TILE,
							BookStyle.withAlpha(BookStyle.GREEN, pulse));
					}
				}
				x += CHIP_TILE + 2;
			}

			// Progress bar with a gleam running along the finished part.
			x += PADDING;
			var barTop = y + (TAB_HEIGHT - PROGRESS_HEIGHT) / 2;
			graphics.fill(x, barTop, x + PROGRESS_WIDTH, barTop + PROGRESS_HEIGHT,
				BookStyle.BACKGROUND);
			// The bar's inner width is PROGRESS_WIDTH - 2 = 68, so a half-done brew fills 34
			// pixels.
			var done = (int) ((PROGRESS_WIDTH - 2) * brewedPart());
			graphics.fill(x + 1, barTop + 1, x + 1 + done, barTop + PROGRESS_HEIGHT - 1,
				BookStyle.GREEN);

			if (done > 0) {
				// A one pixel crest at the fill's leading edge.
				graphics.fill(x + done, barTop + 1, x + 1 + done, barTop + PROGRESS_HEIGHT - 1,
					BookStyle.withAlpha(BookStyle.BREW_LIGHT, BREW_CREST_ALPHA));

				var was = Math.floorMod(Util.getMillis(), BAR_GLEAM_MILLIS);
				// The gleam travels from fully left of the bar to just past done over
				// BAR_GLEAM_MILLIS and is clipped to the filled part. With done = 40, at 700 ms it
				// sits at 700 * 46 / 1400 - 6 = 17 and covers pixels 17 to 23.
				var gleamAt = (int) (was * (done + BAR_GLEAM_WIDTH) / BAR_GLEAM_MILLIS) - BAR_GLEAM_WIDTH;
				var gleamLeft = Math.max(0, gleamAt);
				var gleamRight = Math.min(done, gleamAt + BAR_GLEAM_WIDTH);
				if (gleamLeft < gleamRight) {
					graphics.fill(x + 1 + gleamLeft, barTop + 1, x + 1 + gleamRight, barTop + PROGRESS_HEIGHT - 1,
						BookStyle.withAlpha(BookStyle.BREW_LIGHT, 0x80));
				}
			}

			if (mouseX >= left && mouseX < right && mouseY >= y && mouseY < y + TAB_HEIGHT) {
				offerHint("busy", Component.translatable(TEXTS + "busy"));
			}
			// Returned so drawHeader knows where the legend has to stop. A busy stand shows its
			// progress even without fuel.
			return left;
		}
		// Without fuel nothing can be brewed, so say so with a bobbing blaze powder.
		if (!payload.fuel()) {
			final var caption = Component.translatable(TEXTS + "no_fuel");
			final var width = PADDING + ICON + GAP + font.width(caption) + PADDING;
			final var left = right - width;

			BookStyle.panel(graphics, left, y, right, y + TAB_HEIGHT, BookStyle.withAlpha(BookStyle.RED, 0x30), noFuelRed());


			graphics.pose().pushMatrix();
			graphics.pose().translate(0, Math.round(Math.sin(Util.getMillis() * 2 * Math.PI / BOB_MILLIS)));
			graphics.item(new ItemStack(Items.BLAZE_POWDER), left + PADDING, y + (TAB_HEIGHT - ICON) / 2);
			graphics.pose().popMatrix();
			graphics.text(font, caption, left + PADDING + ICON + GAP,
				y + (TAB_HEIGHT - font.lineHeight) / 2 + 1, BookStyle.RED, false);
			if (payload.blazeRods() && mouseX >= left && mouseX < right
				&& mouseY >= y && mouseY < y + TAB_HEIGHT) {

				offerHint("blaze_rods", Component.translatable(TEXTS + "blaze_rods"));
			}
			return left;
		}


		// Nothing drawn, so the whole width up to right stays free for the legend.
		return right;
	}

	/** The tab a bar position falls on, or -1. */
	private int tabAt(
		final Frame frame, final BrewingPayload payload, final double x, final double y) {

		final var top = frame.headerY() + GAP;
		final var plan = BrewingBook.plan();
		// segments() needs the plan's counts for its widths, so there is no tab without a plan.
		if (plan == null || y < top || y >= top + TAB_HEIGHT) {
			return -1;
		}

		final var segments = segments(frame, payload, plan);
		for (var i = 0; i < segments.size(); i++) {
			if (x >= segments.get(i).x0() && x < segments.get(i).x1()) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Which node feeds each node, as far as the book draws the tree. Shared between the
	 * picture and the hit test so a click lands on what was drawn.
	 */
	private Tree tree(final BrewingPayload payload) {
		final var nodes = payload.nodes();
		// A node hangs under its lowest-tier input from this tab, considering only inputs of a
		// lower tier than its own. Ties keep the first way found.
		final Map<Integer, Integer> parentOf = new LinkedHashMap<>();
		// Inputs from other tabs that a node of this tab has to hang under; drawn as ghosts.
		final List<Integer> ghosts = new ArrayList<>();
		for (var i = 0; i < nodes.size(); i++) {
			final var node = nodes.get(i);
			if (node.tab() != tab) continue;

			var local = -1;
			var foreign = -1;
			for (final var way : node.ways()) {
				final var input = nodes.get(way.input());
				// Skipping inputs of the same or a higher tier keeps the parent links free of
				// cycles. Following them always lowers the tier, so every chain ends at a root or
				// a ghost, and every node of the tab gets placed.
				if (input.tier() >= node.tier()) continue;

				if (input.tab() == tab) {
					if (local < 0 || input.tier() < nodes.get(local).tier()) local = way.input();
				} else if (foreign < 0 || input.tier() < nodes.get(foreign).tier()) {

					foreign = way.input();
				}
			}

			// Without an input from this tab, the lowest-tier input from another tab is used.
			if (local < 0 && foreign >= 0) {
				local = foreign;
				if (!ghosts.contains(foreign)) ghosts.add(foreign);
			}

			parentOf.put(i, local);
		}

		final Map<Integer, List<Integer>> children = new HashMap<>();
		// Ghosts come first among the roots, so their subtrees take the leftmost slots. The tab's
		// own roots follow in node order, which the LinkedHashMap keeps.
		final List<Integer> roots = new ArrayList<>(ghosts);
		parentOf.forEach((node, parent) -> {
			if (parent < 0) roots.add(node);
			else children.computeIfAbsent(parent, k -> new ArrayList<>()).add(node);
		});

		// One slot per leaf; branches sit over their children.
		final Map<Integer, Double> slotOf = new HashMap<>();
		final double[] next = { 0.0 };
		for (final var root : roots) place(root, children, slotOf, next);

		var firstTier = Integer.MAX_VALUE;
		var lastTier = 0;
		for (final var node : slotOf.keySet()) {
			firstTier = Math.min(firstTier, nodes.get(node).tier());
			lastTier = Math.max(lastTier, nodes.get(node).tier());
		}

		final List<Placed> placed = new ArrayList<>();
		final Map<Integer, Integer> placedIndex = new HashMap<>();
		for (final var node : slotOf.keySet()) {
			// A placed index follows the map's iteration order, not the node number. Lookups by
			// node must go through placedIndex, and parentIndex below holds placed indices too.
			placedIndex.put(node, placed.size());
			placed.add(new Placed(node, nodes.get(node).tab() != tab,
				(int) Math.round(slotOf.get(node) * COLUMN),
				(nodes.get(node).tier() - firstTier) * LEVEL));
		}

		final var parentIndex = new int[placed.size()];
		for (var i = 0; i < placed.size(); i++) {
			final var parent = parentOf.get(placed.get(i).node());
			parentIndex[i] = parent != null && parent >= 0 ? placedIndex.get(parent) : -1;
		}

		// Leaves sit one COLUMN apart and the last one still needs a whole tile, so three leaves
		// give 2 * 34 + 24 = 92 pixels. Height works the same way by tier: tiers 1 to 3 give 2 *
		// 56 + 24 = 136.
		final var width = next[0] == 0 ? 0 : (int) Math.round((next[0] - 1) * COLUMN) + TILE;
		return new Tree(placed, parentIndex, width,
			(lastTier - firstTier) * LEVEL + TILE, firstTier,
			roots.isEmpty() ? 0 : (int) Math.round(slotOf.get(roots.getFirst()) * COLUMN));
	}

	/**
	 * A leaf takes the next slot, and a branch sits over the middle between its first and
	 * last child.
	 */
	private static void place(
		final int node, final Map<Integer, List<Integer>> children,
		final Map<Integer, Double> slotOf, final double[] next) {
		final var below = children.get(node);
		if (below == null || below.isEmpty()) {
			slotOf.put(node, next[0]);
			next[0]++;
			return;
		}

		// Children are placed first so their slots exist. A branch over children in slots 2 and 5
		// sits at 3.5, which later becomes x = round(3.5 * 34) = 119. Slots stay fractional until
		// then, so nested averages do not drift.
		for (final var child : below) place(child, children, slotOf, next);
		slotOf.put(node, (slotOf.get(below.getFirst()) + slotOf.get(below.getLast())) / 2);
	}

	/**
	 * Centres the first root in the view on first view, and keeps panning within the tree's
	 * extent; a tree that fits is always centred.
	 */
	private void clampScroll(final Frame frame, final Tree tree) {
		// The width left for the tree once the labels strip and TREE_PADDING are taken off.
		final var room = frame.viewWidth() - LABELS_WIDTH - TREE_PADDING;
		// Only the first draw after a tab change centres on the first root; a tab click clears
		// scrolled. With a 600 pixel room and the root at x 200, scrollX = 300 - 200 - 12 = 88.
		if (!scrolled) {
			scrolled = true;
			scrollX = room / 2.0 - tree.root() - TILE / 2.0;
			scrollY = 0;
		}

		// A tree that fits is re-centred every frame, so it cannot be panned: 92 pixels in a 500
		// pixel room gives (500 - 92) / 2 = 204. A wider tree may pan from 0 (its left edge at the
		// origin) to room - width (its right edge at the room's end).
		if (tree.width() <= room) {
			// Keep it centred.
			scrollX = (room - tree.width()) / 2.0;
		} else {
			// How much leeway we allow when scrolling.
			scrollX = Math.clamp(scrollX, room - tree.width(), 0);
		}

		// TAB_HEIGHT is held back from the view's height. A tree that fits is centred vertically;
		// otherwise scrollY stays between roomY - height and 0.
		final var roomY = frame.viewHeight() - TAB_HEIGHT;
		scrollY = tree.height() <= roomY ? (roomY - tree.height()) / 2.0
			: Math.clamp(scrollY, roomY - tree.height(), 0);

	}

	private int placedAt(
		final Frame frame, final Tree tree, final int originX, final int originY,
		final double x, final double y) {

		// Nothing can be hovered under the level labels.
		if (x < frame.viewLeft() + LABELS_WIDTH - PADDING) {
			return -1;
		}

		// The first match wins, and the result is an index into placed, not a node number.
		for (var i = 0; i < tree.placed().size(); i++) {
			final var placed = tree.placed().get(i);
			final var left = originX + placed.x();
			final var top  = originY + placed.y();
			if (x >= left && x < left + TILE && y >= top && y < top + TILE) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Bands behind every other tier, so potions of one tier read as a row.
	 */
	private void drawBands(
		final GuiGraphicsExtractor graphics, final Frame frame, final Tree tree, final int originY) {

		// The number of tiers, taken back out of the height tree() gave: (136 - 24) / 56 + 1 = 3.
		final var levels = (tree.height() - TILE) / LEVEL + 1;
		for (var level = 1; level < levels; level += 2) {
			// A band starts ICON above its row and is LEVEL tall, so a 24 pixel tile has 16 pixels
			// of band above it and 56 - 16 - 24 = 16 below.
			final var top = originY + level * LEVEL - ICON;
			graphics.fill(frame.viewLeft(), top, frame.viewRight(), top + LEVEL, BookStyle.BAND);
		}
	}

	private void drawLines(
		final GuiGraphicsExtractor graphics, final BrewingPayload payload,
		final BrewingBook.Plan plan, final Tree tree, final int originX, final int originY,
		final int hovered, final Set<Integer> chain, final int mouseX, final int mouseY) {

		final var nodes = payload.nodes();
		final Map<Integer, Integer> placedIndex = new HashMap<>();
		for (var i = 0; i < tree.placed().size(); i++) placedIndex.put(tree.placed().get(i).node(), i);

		final BrewingPayload.Way[] parentWays = new BrewingPayload.Way[tree.placed().size()];

		// The tree itself, as far as the book drew it.
		for (var i = 0; i < tree.placed().size(); i++) {
			final var parent = tree.parentOf()[i];
			if (parent < 0) continue;

			final var child = tree.placed().get(i);
			final var from = tree.placed().get(parent);
			final var best = plan.bestWay(nodes.get(child.node()), child.node());
			final var way = wayFrom(nodes.get(child.node()), from.node(), best);
			parentWays[i] = way;

			// Lines on the lit way are left to drawLitWay.
			final var lit = (chain.contains(child.node()) || i == hovered)
				&& chain.contains(from.node()) && way == best;

			if (!lit) drawLine(graphics, originX, originY, from, child, way,
					child.ghost() ? 0 : stateColor(plan, plan.state()[child.node()]), mouseX, mouseY);
		}

		// The hovered potion's other ways, dashed, then its lit way drawn over the trunks.
		if (hovered < 0) return;
		final var held = tree.placed().get(hovered);
		final var best = plan.bestWay(nodes.get(held.node()), held.node());

		for (final var way : nodes.get(held.node()).ways()) {
			final var from = placedIndex.get(way.input());
			// Only ways whose input is placed in this tree, and not the way the tree line already
			// draws.
			if (from == null || way == parentWays[hovered]) continue;
			// The best way into the chain is drawn by drawLitWay, so it is not dashed underneath.
			if (way == best && chain.contains(way.input())) continue;

			drawDashedLine(graphics, originX, originY, tree.placed().get(from), held, way);
		}

		drawLitWay(graphics, payload, plan, tree, placedIndex, originX, originY,
			held.node(), chain, mouseX, mouseY);
	}

	/**
	 * The way the hovered potion would be brewed along its chain, lit from its start up to the
	 * potion, with each step's reagent at the foot of its line. The colour shifts from green at
	 * the start to the potion's state colour at the end.
	 */
	private void drawLitWay(
		final GuiGraphicsExtractor graphics, final BrewingPayload payload,
		final BrewingBook.Plan plan, final Tree tree, final Map<Integer, Integer> placedIndex,
		final int originX, final int originY, final int hoveredNode, final Set<Integer> chain,
		final int mouseX, final int mouseY) {
		final var nodes = payload.nodes();

		// Walk the best ways back along the chain.
		final List<Integer> steps = new ArrayList<>(List.of(hoveredNode));
		final List<BrewingPayload.Way> ways = new ArrayList<>();
		var at = hoveredNode;
		for (;;) {
			final var way = plan.bestWay(nodes.get(at), at);
			// The walk stops at the first input outside the chain or already walked, so a loop of
			// best ways cannot run forever.
			if (way == null || !chain.contains(way.input()) || steps.contains(way.input())) {
				break;
			}
			steps.add(way.input());
			ways.add(way);
			at = way.input();
		}
		// Reversed so the points run from the chain's start up to the hovered potion. The colour
		// ramp and the running light both follow that order.
		Collections.reverse(steps);
		Collections.reverse(ways);

		// Every placed step's own line, joined into one run of points.
		final List<int[]> points = new ArrayList<>();
		final List<Integer> stepEnds = new ArrayList<>();
		final List<Placed> targets = new ArrayList<>();
		final List<BrewingPayload.Way> drawnWays = new ArrayList<>();
		for (var i = 0; i + 1 < steps.size(); i++) {
			final var fromAt = placedIndex.get(steps.get(i));
			final var toAt = placedIndex.get(steps.get(i + 1));
			final var part = fromAt == null || toAt == null ? List.<int[]>of()
				: path(originX, originY, tree.placed().get(fromAt), tree.placed().get(toAt));
			// A step whose two ends are not both placed on this tab draws nothing, and gets no
			// arrow or badge either.
			if (part.isEmpty()) continue;

			points.addAll(part);
			stepEnds.add(points.size());
			targets.add(tree.placed().get(toAt));
			drawnWays.add(ways.get(i));
		}
		if (points.isEmpty()) return;

		final var hoveredColor = stateColor(plan, plan.state()[hoveredNode]);
		final var farEnd = hoveredColor == 0 ? BookStyle.CYAN : hoveredColor;

		final var colors = new int[points.size()];
		for (var i = 0; i < points.size(); i++) {
			// t runs from 0 to 1 over the points of all steps together, so the colour changes
			// smoothly across step boundaries.
			final var t = points.size() == 1 ? 1.0 : (double) i / (points.size() - 1);
			colors[i] = mix(BookStyle.GREEN, farEnd, t);
		}

		for (final var p : points) {
			graphics.fill(p[0] - 2, p[1] - 2, p[0] + 2, p[1] + 2,
				BookStyle.withAlpha(BookStyle.BREW_LIGHT, LIT_GLOW_ALPHA));
		}
		for (var i = 0; i < points.size(); i++) {
			final var p = points.get(i);
			graphics.fill(p[0] - 1, p[1] - 1, p[0] + 1, p[1] + 1, colors[i]);
		}

		drawRunningLight(graphics, points, colors, targets.size());

		for (var i = 0; i < targets.size(); i++) {
			// The arrow and badge take the colour of the last pixel of their own step.
			final var color = colors[stepEnds.get(i) - 1];
			final var target = targets.get(i);
			drawArrow(graphics, originX + target.x() + TILE / 2, originY + target.y(), color, true);
			drawReagent(graphics, originX, originY, target, drawnWays.get(i), color, mouseX, mouseY);
		}
	}

	/**
	 * A light travels along the lit way again and again, with a short fading tail behind it.
	 */
	private void drawRunningLight(
		final GuiGraphicsExtractor graphics, final List<int[]> points, final int[] colors,
		final int steps) {

		// A pass lasts RUN_MILLIS_PER_STEP per drawn step, then rests. With two steps there is
		// 1100 ms of light and 350 ms of nothing, and at 550 ms the head is halfway along the
		// points.
		final var run = RUN_MILLIS_PER_STEP * steps;
		final var was = Math.floorMod(Util.getMillis(), run + RUN_REST_MILLIS);
		// A rest between passes.
		if (was >= run) return;

		final var head = (int) (points.size() * was / run);
		for (var back = RUN_TAIL; back >= 0; back--) {
			final var at = head - back;
			if (at < 0 || at >= points.size()) continue;

			final var p = points.get(at);
			// The head is at full strength and the last tail point, 16 behind, at 1/17.
			final var falloff = 1.0 - (double) back / (RUN_TAIL + 1);
			final var color = BookStyle.withAlpha(
				mix(colors[at], BookStyle.BREW_LIGHT, falloff), (int) (255 * falloff));
			graphics.fill(p[0] - 1, p[1] - 1, p[0] + 1, p[1] + 1, color);
		}

		final var lead = points.get(Math.min(head, points.size() - 1));
		graphics.fill(lead[0] - 3, lead[1] - 3, lead[0] + 3, lead[1] + 3,
			BookStyle.withAlpha(BookStyle.BREW_LIGHT, LIT_GLOW_ALPHA * 2));
		graphics.fill(lead[0] - 2, lead[1] - 2, lead[0] + 2, lead[1] + 2,
			BookStyle.withAlpha(BookStyle.BREW_LIGHT, LIT_GLOW_ALPHA * 6));
	}

	/**
	 * The pixels of the line from one placed potion down to another.
	 */
	private static List<int[]> path(
		final int originX, final int originY, final Placed from, final Placed to) {

		return path(originX, originY, from, to, 0);
	}

	/** {@code beside} shifts the whole line right, so parallel ways stay apart from each other. */
	private static List<int[]> path(
		final int originX, final int originY, final Placed from, final Placed to, final int beside) {

		// The line runs from the bottom centre of the upper tile to the top centre of the lower
		// one. The keel is the horizontal run GAP below the upper tile, and beside lowers it as
		// well.
		final var fx = originX + from.x() + TILE / 2 + beside;
		final var fy = originY + from.y() + TILE;
		final var tx = originX + to.x() + TILE / 2 + beside;
		final var ty = originY + to.y();
		var keel = fy + GAP + beside;

		final List<int[]> points = new ArrayList<>();
		final var side = Integer.signum(tx - fx);
		if (side == 0) {
			for (var y = fy; y < ty; y++) addPoint(points, fx, y);
			return points;
		}

		// Corners shrink on short hops: with a 4 pixel horizontal distance the radius is 2 instead
		// of CORNER, which is 3.
		final var radius = Math.min(CORNER, Math.abs(tx - fx) / 2);
		// Down from the source, round a corner, along the keel, round a corner, and down into
		// the child.
		for (var y = fy; y < keel - radius; y++) addPoint(points, fx, y);
		// Twice the radius in steps leaves no gaps in a quarter arc. At least one step is taken,
		// so a zero radius still adds its point.
		final var arcSteps = Math.max(1, 2 * radius);
		for (var i = 0; i <= arcSteps; i++) {
			final var a = Math.PI / 2 * i / arcSteps;
			addPoint(points, (int) Math.round(fx + side * radius * (1.0 - Math.cos(a))),
				(int) Math.round(keel - radius + radius * Math.sin(a)));
		}
		// Starts one pixel past the first arc and stops where the second one begins. Multiplying
		// by side lets one condition serve both directions.
		for (var x = fx + side * (radius + 1); side * (tx - side * radius - x) > 0; x += side) {
			addPoint(points, x, keel);
		}

		for (var i = 0; i <= arcSteps; i++) {
			final var a = Math.PI / 2 * i / arcSteps;
			addPoint(points, (int) Math.round(tx - side * radius + side * radius * Math.sin(a)),
				(int) Math.round(keel + radius * (1.0 - Math.cos(a))));
		}
		for (var y = keel + radius + 1; y < ty; y++) addPoint(points, tx, y);

		return points;
	}

	private static void addPoint(final List<int[]> points, final int x, final int y) {
		// Rounded arc points often repeat the pixel before them. Dropping repeats keeps the dash
		// pattern, the colour ramp and the running light's speed even along the line.
		if (points.isEmpty() || points.getLast()[0] != x || points.getLast()[1] != y) {
			points.add(new int[] { x, y });
		}
	}

	private static void drawArrow(
		final GuiGraphicsExtractor graphics, final int x, final int tipY, final int color, final boolean lit) {

		// A small wedge pointing down at the tip, one pixel wider when lit.
		final var half = lit ? 3 : 2;
		for (var row = 0; row < 3; row++) {
			graphics.fill(x - half + row, tipY - 3 + row, x + 3 - row, tipY - 2 + row, color);
		}
	}

	private static int mix(final int a, final int b, final double t) {
		// Keeps a's alpha and blends the three colour channels. Blending a blue channel of 0x58
		// toward 0xFF at 0.35 gives round(88 + 167 * 0.35) = 146.
		var out = a & 0xFF00_0000;
		for (var shift = 0; shift <= 16; shift += 8) {
			final var ca = a >>> shift & 0xFF;
			final var cb = b >>> shift & 0xFF;
			out |= (int) Math.round(ca + (cb - ca) * t) << shift;
		}
		return out;
	}

	private static BrewingPayload.@Nullable Way wayFrom(
		final BrewingPayload.Node node, final int input, final BrewingPayload.@Nullable Way best) {

		// best is returned itself when it comes from this input, so callers can compare the result
		// with best by reference.
		if (best != null && best.input() == input) return best;

		for (final var way : node.ways()) {
			if (way.input() == input) return way;
		}

		return null;
	}

	private void drawLine(
		final GuiGraphicsExtractor graphics, final int originX, final int originY,
		final Placed from, final Placed to, final BrewingPayload.@Nullable Way way, final int tint,
		final int mouseX, final int mouseY) {

		// A tint of 0 means no state colour and leaves the line quiet; otherwise 35% of the tint
		// is mixed in.
		final var color = tint == 0 ? QUIET_LINE : mix(QUIET_LINE, tint, TINT_SHARE);
		fillRuns(graphics, path(originX, originY, from, to), color);
		drawArrow(graphics, originX + to.x() + TILE / 2, originY + to.y(), color, false);

		if (way != null) {
			drawReagent(graphics, originX, originY, to, way, 0, mouseX, mouseY);
		}
	}

	/** Straight runs of points are filled as one rectangle each, other points one by one. */
	private static void fillRuns(
		final GuiGraphicsExtractor graphics, final List<int[]> points, final int color) {

		var i = 0;
		while (i < points.size()) {
			final var a = points.get(i);
			var j = i;
			if (i + 1 < points.size()) {
				final var dx = points.get(i + 1)[0] - a[0];
				final var dy = points.get(i + 1)[1] - a[1];
				// Only steps straight down or sideways merge into runs. path never goes up, and
				// arc points fall through to one-pixel fills.
				if (dx == 0 && dy == 1 || dy == 0 && Math.abs(dx) == 1) {
					while (j + 1 < points.size()
						&& points.get(j + 1)[0] - points.get(j)[0] == dx
						&& points.get(j + 1)[1] - points.get(j)[1] == dy) {
						j++;
					}
				}
			}

			final var b = points.get(j);
			// min and max cover runs going left as well as right, and +1 makes the end pixel
			// inclusive.
			graphics.fill(Math.min(a[0], b[0]), Math.min(a[1], b[1]),
				Math.max(a[0], b[0]) + 1, Math.max(a[1], b[1]) + 1, color);
			i = j + 1;
		}
	}

	private void drawReagent(
		final GuiGraphicsExtractor graphics, final int originX, final int originY,
		final Placed to, final BrewingPayload.Way way, final int ring,
		final int mouseX, final int mouseY) {

		// Centred over the child tile, GAP above it, where the line's arrow comes in.
		final var bx = originX + to.x() + TILE / 2 - BADGE / 2;
		final var by = originY + to.y() - BADGE - GAP;
		if (mouseX >= bx && mouseX < bx + BADGE && mouseY >= by && mouseY < by + BADGE) {
			// Passing reagentHave puts the stock line into the tooltip.
			hover(way.reagent(), way.reagentHave());
		}

		BookStyle.tile(graphics, bx, by, BADGE, BookStyle.BACKGROUND);
		// A ring of 0 leaves the badge without one.
		if (ring != 0) BookStyle.ring(graphics, bx, by, BADGE, ring);

		graphics.item(way.reagent(), bx + 2, by + 2);
		drawCount(graphics, bx, by, BADGE, way.reagentHave());
	}

	/**
	 * The amount, in the bottom right corner.
	 */
	private void drawCount(
		final GuiGraphicsExtractor graphics, final int x, final int y, final int size, final int count) {

		drawCount(graphics, x, y, size, count, BookStyle.TEXT);
	}

	private void drawCount(
		final GuiGraphicsExtractor graphics, final int x, final int y, final int size,
		final int count, final int color) {

		// Zero and negative counts draw nothing, so an empty stock shows no badge.
		if (count <= 0) return;

		final var text = Integer.toString(count);
		final var textWidth = font.width(text) + GAP / 2;
		final var badgeX = x + size - textWidth - 1;
		final var badgeY = y + size - font.lineHeight - 1;
		graphics.fill(badgeX, badgeY, badgeX + textWidth, badgeY + font.lineHeight, BookStyle.BACKGROUND);
		graphics.text(font, text, badgeX + 1, badgeY + 1, color, false);
	}

	/**
	 * Another way into the hovered potion, dashed and set beside the tree's line, with its
	 * reagent.
	 */
	private void drawDashedLine(
		final GuiGraphicsExtractor graphics, final int originX, final int originY,
		final Placed from, final Placed to, final BrewingPayload.Way way) {

		final var line = path(originX, originY, from, to, DASHED_BESIDE);
		for (var i = 0; i < line.size(); i++) {
			// Three pixels drawn, three skipped, counted along the deduplicated points.
			if (i / DASH_LENGTH % 2 == 0) {
				graphics.fill(line.get(i)[0], line.get(i)[1], line.get(i)[0] + 1, line.get(i)[1] + 1,
					BookStyle.MUTED);
			}
		}

		final var ax = originX + to.x() + TILE / 2 + DASHED_BESIDE;
		final var ay = originY + to.y();
		drawArrow(graphics, ax, ay, BookStyle.MUTED, false);

		// The reagent's badge beside the arrow.
		final var bx = ax + 2;
		final var by = ay - BADGE - GAP;

		BookStyle.tile(graphics, bx, by, BADGE, BookStyle.BACKGROUND);
		graphics.item(way.reagent(), bx + 2, by + 2);
		drawCount(graphics, bx, by, BADGE, way.reagentHave());
	}

	private void drawPotion(
		final GuiGraphicsExtractor graphics, final BrewingPayload payload, final BrewingBook.Plan plan,
		final Placed placed, final int x, int y, final boolean hovered, final boolean lit,
		final boolean opens) {

		final var node = payload.nodes().get(placed.node());
		final var state = plan.state()[placed.node()];
		final var color = placed.ghost() ? 0 : stateColor(plan, state);
		// && binds tighter than ||: a ghost is always dimmed, a tab potion only when it is NO and
		// none is held.
		final var missing = placed.ghost() || state == BrewingPayload.State.NO && node.have() == 0;
		final var brewingThis = !placed.ghost() && isBrewing(node);
		final var clickable = isClickable(plan, placed);
		// liftNode is only ever a clickable potion, so this is false for everything else.
		var lifted = hovered && placed.node() == liftNode;

		// A lifted potion rises over a shadow, easing out.
		if (lifted) {
			var t = Math.min(1, (double) (Util.getMillis() - liftSince) / LIFT_MILLIS);
			t = 1 - (1 - t) * (1 - t);
			// The shadow stays at the tile's original place, shifted down LIFT, while the tile
			// itself moves up. At 45 ms, t is 1 - 0.25 = 0.75 and the tile is round(1.5) = 2
			// pixels up.
			graphics.fill(x, y + LIFT, x + TILE, y + TILE + LIFT,
				BookStyle.withAlpha(LIFT_SHADOW, (int) (0xB0 * t)));
			y -= (int) Math.round(LIFT * t);
		}

		// A potion that just finished brewing hops.
		final var sinceFinish = placed.ghost() ? -1 : sinceFinished(node);
		// hop gives 0 outside its 400 ms window, including for -1.
		y -= hop(sinceFinish);

		BookStyle.tile(graphics, x, y, TILE, hovered ? BookStyle.TILE_HOVER : BookStyle.TILE);

		if (brewingThis) {
			drawBrewFill(graphics, x, y, TILE);
		}

		graphics.item(node.output(), x + GAP, y + GAP);

		if (brewingThis) {
			drawBubbles(graphics, x, y, TILE);
		}
		else if (lifted) {
			// The lifted tile's gleam starts at the lift. Idle clickable tiles gleam only while
			// nothing is lifted.
			BookStyle.gleam(graphics, x, y, TILE, TILE, Math.floorMod(Util.getMillis() - liftSince, BookStyle.GLEAM_PERIOD_MILLIS));
		}
		else if (clickable && liftNode < 0) {
			// Each tile's gleam is delayed by its position.
			BookStyle.gleam(graphics, x, y, TILE, TILE,
				Math.floorMod((long) (Util.getMillis() - (placed.x() + placed.y()) * GLEAM_DELAY_PER_PIXEL), BookStyle.GLEAM_PERIOD_MILLIS));
		}

		if (missing) {
			graphics.fill(x + 1, y + 1, x + TILE - 1, y + TILE - 1, BookStyle.DIM);
		}

		drawCount(graphics, x, y, TILE, node.have(),
			sinceFinish >= 0 && sinceFinish < COUNT_FLASH_MILLIS
				? BookStyle.GREEN : BookStyle.TEXT);

		if (state == BrewingPayload.State.LATER && !placed.ghost()) {
			drawStepsBefore(graphics, x, y, brewsBefore(plan, plan.bestWay(node, placed.node())));
		}

		// Ring priority: ghost, brewing, lit chain, hover, state colour, then a plain outline for
		// held stock.
		if (placed.ghost()) {
			BookStyle.dashedRing(graphics, x, y, TILE, BookStyle.MUTED);
		}
		else if (brewingThis) {
			pulsingRing(graphics, x, y, TILE);
		}
		else if (lit) {
			BookStyle.ring(graphics, x, y, TILE, BookStyle.CYAN);
		}
		else if (hovered) {
			BookStyle.ring(graphics, x, y, TILE, BookStyle.WHITE);
		}
		else if (color != 0) {
			BookStyle.ring(graphics, x, y, TILE, color);
		}
		else if (node.have() > 0) {
			// Not brewable, but the player holds some of it.
			BookStyle.outline(graphics, x, y, x + TILE, y + TILE, BookStyle.MUTED);
		}

		if (opens && !placed.ghost()) {
			graphics.fill(x + TILE - MARK - 1, y + 1, x + TILE - 1, y + 1 + MARK, BookStyle.BACKGROUND);
			BookStyle.dot(graphics, x + TILE - MARK, y + 2, MARK - 2, BookStyle.GREEN);

			// Shares the gleam's position-delayed clock and flashes in the first SPARKLE_MILLIS of
			// each period.
			var flash = Math.floorMod((long) (Util.getMillis() - (placed.x() + placed.y()) * GLEAM_DELAY_PER_PIXEL), BookStyle.GLEAM_PERIOD_MILLIS);
			if (flash < SPARKLE_MILLIS) {
				var alpha = (int) (0xFF * (1 - (double) flash / SPARKLE_MILLIS));
				var light = BookStyle.withAlpha(BookStyle.BREW_LIGHT, alpha);

				var centreX = x + TILE - MARK + 1;
				var centreY = y + 3;
				var rays = MARK / 2;

				graphics.fill(centreX - rays, centreY, centreX + rays + 1, centreY + 1, light);
				graphics.fill(centreX, centreY - rays, centreX + 1, centreY + rays + 1, light);
			}
		}

		// The potion that was just clicked splashes.
		if (splashPotion != null && !placed.ghost()
			&& ItemStack.isSameItemSameComponents(splashPotion, node.output())) {
			final var splash = (Util.getMillis() - splashSince) / (double) SPLASH_MILLIS;
			if (splash >= 1) {
				// Cleared only here, when a tile for it is drawn after the splash has run out.
				splashPotion = null;
			}
			else {
				drawSplash(graphics, x, y, TILE, splash, SPLASH_REACH, SPLASH_DROPS, BookStyle.GREEN);
			}
		}

		// So does a potion that just finished brewing.
		if (sinceFinish >= 0 && sinceFinish < FINISH_MILLIS) {
			drawSplash(graphics, x, y, TILE,
				(double) sinceFinish / FINISH_MILLIS, FINISH_REACH, FINISH_DROPS, BookStyle.BREW_LIGHT);
		}
	}

	/**
	 * Milliseconds since this potion finished brewing, or -1 when that is not recent.
	 */
	private static long sinceFinished(final BrewingPayload.Node node) {
		final var finished = BrewingBook.finished();
		if (finished != null && ItemStack.isSameItemSameComponents(finished, node.output())) {
			final var since = Util.getMillis() - BrewingBook.finishedAt();
			if (since < FINISH_MILLIS) {
				return since;
			}
		}

		return -1;
	}

	/**
	 * The lift of a potion that just finished: a quick ease-out rise, then a slower even fall.
	 */
	private static int hop(final long since) {
		if (since < 0 || since >= HOP_UP_MILLIS + HOP_DOWN_MILLIS) {
			return 0;
		}

		if (since < HOP_UP_MILLIS) {
			final var t = (double) since / HOP_UP_MILLIS;
			// At 75 ms t is 0.5 and the lift is round(3 * 0.75) = 2. On the way down, at 275 ms,
			// it is round(3 * 0.5) = 2 again, reaching 0 at 400 ms.
			return (int) Math.round(HOP * (1 - (1 - t) * (1 - t)));
		}

		return (int) Math.round(
			HOP * (1 - (double) (since - HOP_UP_MILLIS) / HOP_DOWN_MILLIS));
	}

	/**
	 * Two expanding rings and a fan of drops around a tile.
	 */
	private static void drawSplash(
		final GuiGraphicsExtractor graphics, final int x, final int y, final int size,
		final double t, final double reach, final int drops, final int color) {

		// Fades slowly at first, then faster.
		final var left = Math.pow(1 - t, 0.6);
		// At t = 0.5 this keeps 0.5^0.6 of the alpha, about 0.66, so 168.
		final var alpha = (int) (0xFF * left);

		// The ring grows to reach / 2 beyond the tile: 11 pixels for a click, 15 for a finish.
		final var ring = (int) (t * reach / 2);
		BookStyle.outline(graphics, x - ring, y - ring, x + size + ring, y + size + ring,
			BookStyle.withAlpha(color, alpha));

		// A fainter second ring follows the first.
		if (t > SECOND_RING) {
			final var secondRing = (int) ((t - SECOND_RING) * reach / 2);
			BookStyle.outline(graphics, x - secondRing, y - secondRing, x + size + secondRing, y + size + secondRing,
				BookStyle.withAlpha(color, (int) (SECOND_RING_ALPHA * left)));
		}

		final var cx = x + size / 2.0;
		final var cy = y + size / 2.0;
		for (var i = 0; i < drops; i++) {
			// Drops fan out upward and fall back down.
			final var angle = -Math.PI / 2 + (i - (drops - 1) / 2.0) * (5.0 / drops)
				+ Math.sin(i * 12.9) * 0.15;

			// Angles and distances come from the drop's index alone, so each drop keeps its path
			// from frame to frame. The fan spans (drops - 1) * 5 / drops radians, 4.5 for ten
			// drops, centred straight up.
			final var distance = reach * (0.7 + 0.3 * Math.abs(Math.sin(i * 7.3)));
			final var dx = (int) Math.round(cx + Math.cos(angle) * distance * t);

			// The fall grows with t squared and is the same for both kinds of splash.
			final var arc = SPLASH_FALL * t * t;
			final var dy = (int) Math.round(cy + Math.sin(angle) * distance * t + arc);

			// Every third drop is light; drops shrink late in the splash.
			final var drop = i % 3 == 0 ? BookStyle.BREW_LIGHT : BookStyle.GREEN;
			final var dropSize = t > 0.6 ? 2 : 3;

			graphics.fill(dx, dy, dx + dropSize, dy + dropSize, BookStyle.withAlpha(drop, alpha));
		}
	}

	private static int brewsBefore(
		final BrewingBook.Plan plan, final BrewingPayload.@Nullable Way way) {

		final var brews = way == null ? 1 : plan.brews()[way.input()];
		// An unreachable input still shows one brew.
		return brews == Integer.MAX_VALUE ? 1 : Math.max(1, brews);
	}

	/**
	 * How many brews come before this one, drawn in the tile's corner.
	 */
	private void drawStepsBefore(
		final GuiGraphicsExtractor graphics, final int x, final int y, final int steps) {

		final var text = Integer.toString(steps);
		final var tag = font.width(text) + CORNER;
		graphics.fill(x + 1, y + 1, x + 1 + tag, y + 2 + font.lineHeight, BookStyle.AMBER);

		graphics.text(font, text, x + CORNER, y + 2, BookStyle.ON_BADGE, false);
	}

	/**
	 * Whether the stand is brewing this potion right now.
	 */
	private boolean isBrewing(final BrewingPayload.Node node) {
		final var target = BrewingBook.brewingTarget(menu);
		return target != null && ItemStack.isSameItemSameComponents(target, node.output());
	}

	/**
	 * How far the brew has got, from 0 to 1. Time since the last tick change is counted in, so
	 * the progress moves smoothly between ticks.
	 */
	private double brewedPart() {
		final var ticks = menu.getBrewingTicks();
		final var now = Util.getMillis();

		// Calling this several times in one frame gives the same answer: the seen fields change
		// only when the tick count does.
		if (ticks != seenBrewingTicks) {
			seenBrewingTicks = ticks;
			seenBrewingSince = now;
		}

		// At least 1, so the division below is always defined.
		final var total = Math.max(1, StandTicks.total(menu));
		// Capped at one tick, so a late tick change never runs the bar ahead of the stand.
		final var passed = Math.min(1, (now - seenBrewingSince) / (double) TICK_MILLIS);

		// Brewing ticks count down, so total - ticks is what has passed. Example: total 400, 200
		// ticks left, 25 ms after the last change gives (400 - 200 + 0.5) / 400 = 0.50125.
		return Math.clamp((total - ticks + passed) / total, 0, 1);
	}

	/**
	 * Where the fill's surface is for one column of pixels.
	 */
	private static double brewSurface(
		final int y, final int size, final int column, final long now, final double done) {
		// Rises from the floor to the rim; the waves flatten out at both ends.
		final var inner = y + size - 1 - (size - 2) * done;

		final var phase = now * 2 * Math.PI / WAVE_MILLIS;
		final var slow = Math.sin(phase + column * 0.45);
		final var quick = Math.sin(phase * 1.7 - column * 0.8);

		// Full amplitude only between 25% and 75% done; at 10% it is 0.4 of full. It also scales
		// with size, so a 48 pixel tile waves up to 3.2 pixels. In a 24 pixel tile half done, the
		// calm surface sits at y + 23 - 11 = y + 12.
		final var amplitude = WAVE_HEIGHT * size / TILE * Math.min(1, 4 * Math.min(done, 1 - done));
		// Clamped inside the tile's top and bottom border rows.
		return Math.clamp(inner + amplitude * (0.6 * slow + 0.4 * quick), y + 1, y + size - 1);
	}

	/**
	 * The brew rising inside a tile, under a surface of two superimposed waves, with a light
	 * crest on top of each column.
	 */
	private void drawBrewFill(final GuiGraphicsExtractor graphics, final int x, final int y, final int size) {
		final var now = Util.getMillis();
		final var done = brewedPart();

		// Columns 0 and size - 1 are the tile's border and stay untouched.
		for (var column = 1; column < size - 1; column++) {
			final var surface = (int) Math.round(brewSurface(y, size, column, now, done));
			// Nothing to fill while the surface still sits on the floor row.
			if (surface >= y + size - 1) continue;

			graphics.fill(x + column, surface, x + column + 1, y + size - 1,
				BookStyle.withAlpha(BookStyle.GREEN, BREW_FILL_ALPHA));

			graphics.fill(x + column, surface, x + column + 1, surface + 1,
				BookStyle.withAlpha(BookStyle.BREW_LIGHT, BREW_CREST_ALPHA));
		}
	}

	/**
	 * Bubbles rising through the brew, worked out from the clock. Each one has its own lane,
	 * speed and sway.
	 */
	private void drawBubbles(final GuiGraphicsExtractor graphics, final int x, final int y, final int size) {
		final var now = Util.getMillis();
		final var done = brewedPart();
		// Four bubbles in a tile, eight in the big card tile, where they are also 2 pixels across.
		final var count = BUBBLES * size / TILE;
		final var dot = Math.max(1, size / TILE);

		for (var i = 0; i < count; i++) {
			final var lane = (i + 0.5) / count;
			// Different durations, or they all pop at the same instant.
			final var period = BUBBLE_MILLIS * (0.8 + 0.4 * (i * 7 % 5) / 4.0);
			// The first four periods come out as 0.8, 1.0, 1.2 and 0.9 times BUBBLE_MILLIS, and
			// the 0.37 offset staggers their starts.
			final var rise = (now / period + i * 0.37) % 1.0;

			final var column = 2 + (int) ((size - 4 - dot) * lane
				+ Math.sin(now / BUBBLE_SWAY_MILLIS + i) * 1.2);

			final var floor = (double) (y + size - 1 - dot);
			final var surface = brewSurface(y, size, column, now, done);
			final var top = (int) Math.round(floor - (floor - surface) * rise);

			// Bubbles that have reached the surface are not drawn.
			if (top <= surface + 1) continue;

			final var alpha = (int) (0xE0 * (1 - rise * 0.6));
			graphics.fill(x + column, top, x + column + dot, top + dot,
				BookStyle.withAlpha(BookStyle.BREW_LIGHT, alpha));
		}
	}

	/**
	 * A brew in progress, drawn as a pulsing border with a glow that is fainter further out.
	 */
	private static void pulsingRing(final GuiGraphicsExtractor graphics, final int x, final int y, final int size) {
		final var wave = BookStyle.breath(PULSE_MILLIS);

		for (var i = 0; i < PULSE_GLOW.length; i++) {
			final var out = i + 1;
			BookStyle.outline(graphics, x - out, y - out, x + size + out, y + size + out,
				BookStyle.withAlpha(BookStyle.GREEN, (int) (PULSE_GLOW[i] * wave)));
		}

		BookStyle.outline(graphics, x, y, x + size, y + size,
			BookStyle.withAlpha(BookStyle.GREEN, (int) (0xA0 + 0x5F * wave)));
		BookStyle.outline(graphics, x + 1, y + 1, x + size - 1, y + size - 1,
			BookStyle.withAlpha(BookStyle.BREW_LIGHT, (int) (0x90 * wave)));
	}

	/**
	 * Red, breathing between 0x80 and 0xFF alpha.
	 */
	private static int noFuelRed() {
		return BookStyle.withAlpha(BookStyle.RED, (int) (0x80 + 0x7F * BookStyle.breath(PULSE_MILLIS)));
	}

	/**
	 * The brewability state as its border colour, or 0 for none.
	 */
	private int stateColor(final BrewingBook.Plan plan, final BrewingPayload.State state) {
		return switch (state) {
			case NOW -> plan.fuel() ? BookStyle.GREEN : noFuelRed();
			case LATER -> BookStyle.AMBER;
			case NO -> 0;
		};
	}

	/**
	 * The tier names down the left edge of the view.
	 */
	private void drawLevelLabels(
		final GuiGraphicsExtractor graphics, final Frame frame, final Tree tree, final int originY) {

		// Its own strip over the tree, wide enough for the names.
		final var columnRight = frame.viewLeft() + LABELS_WIDTH - PADDING;
		// Painted over the tree, not beside it, so anything panned under the strip is hidden.
		graphics.fill(frame.viewLeft(), frame.viewTop(), columnRight, frame.viewBottom(), BookStyle.SURFACE);
		graphics.fill(columnRight, frame.viewTop() + 1, columnRight + 1, frame.viewBottom() - 1,
			BookStyle.TILE_EDGE);

		// The same tier count as drawBands.
		final var levels = (tree.height() - TILE) / LEVEL + 1;
		for (var level = 0; level < levels; level++) {
			final var tier = tree.firstTier() + level;
			final var caption = switch (tier) {
				case 0 -> Component.translatable(TEXTS + "start");
				case 1 -> Component.translatable(TEXTS + "tier.one");
				default -> Component.translatable(TEXTS + "tier", tier);
			};

			graphics.text(font, caption.getString().toUpperCase(Locale.ROOT),
				frame.viewLeft() + PADDING,
				originY + level * LEVEL + (TILE - font.lineHeight) / 2 + 1,
				BookStyle.MUTED, false);
		}
	}

	/**
	 * The inputs a hover lights up: the best ways back from the hovered potion, as long as they
	 * still have to be brewed.
	 */
	private Set<Integer> chainOf(final BrewingPayload payload, final BrewingBook.Plan plan, final int hovered) {
		final Set<Integer> chain = new HashSet<>();
		var at = hovered;
		while (true) {
			final var way = plan.bestWay(payload.nodes().get(at), at);
			// Stops at no way, an unbrewable way, a brewable way past the start, or a loop.
			if (way == null || way.state() == BrewingPayload.State.NO
				|| way.state() == BrewingPayload.State.NOW && at != hovered
				|| !chain.add(way.input())) {

				break;
			}

			at = way.input();
			// Also stops at a potion that is already on hand.
			if (payload.nodes().get(at).have() > 0) {

				break;
			}
		}
		return chain;
	}

	/** The card: the hovered node in full, or a hint while nothing is hovered. */
	private void drawCard(
		final GuiGraphicsExtractor graphics, final Frame frame, final BrewingPayload payload,
		final BrewingBook.Plan plan, final int node, final Map<Integer, List<Integer>> becomes,
		final int mouseX, final int mouseY) {

		final var cardTop = frame.cardTop();
		final var left = frame.left() + MARGIN;
		final var right = frame.right() - MARGIN;
		BookStyle.panel(graphics, left, cardTop, right, cardTop + CARD_HEIGHT,
			BookStyle.SURFACE, BookStyle.TILE_EDGE);

		if (node < 0) {
			// Nothing hovered: a floating water bottle and the hint text.
			final var x = left + PADDING;
			final var y = cardTop + (CARD_HEIGHT - 2 * ICON) / 2 + floatOffset();
			graphics.pose().pushMatrix();
			graphics.pose().translate(x, y);
			graphics.pose().scale(BIG_ICON_SCALE, BIG_ICON_SCALE);
			graphics.item(PotionContents.createItemStack(Items.POTION, Potions.WATER), 0, 0);
			graphics.pose().popMatrix();

			final var textLeft = x + 2 * ICON + ICON;
			final var lines = font.split(
				Component.translatable(TEXTS + "hint"), right - textLeft - PADDING);
			var lineY = cardTop + (CARD_HEIGHT - lines.size() * font.lineHeight) / 2;
			for (final var line : lines) {
				graphics.text(font, line, textLeft, lineY, BookStyle.MUTED, false);
				lineY += font.lineHeight;
			}
			return;
		}

		final var nodes = payload.nodes();
		final var potion = nodes.get(node);
		final var way = plan.bestWay(potion, node);
		final var state   = plan.state()[node];
		final var color   = stateColor(plan, state);

		final var tileX = left + PADDING;
		final var tileY = cardTop + (CARD_HEIGHT - BIG_TILE) / 2;
		BookStyle.tile(graphics, tileX, tileY, BIG_TILE, BookStyle.TILE);
		final var brewing = isBrewing(potion);
		if (brewing) {
			drawBrewFill(graphics, tileX, tileY, BIG_TILE);
			pulsingRing(graphics, tileX, tileY, BIG_TILE);
		} else if (color != 0) {
			BookStyle.ring(graphics, tileX, tileY, BIG_TILE, color);
		}
		graphics.pose().pushMatrix();
		graphics.pose().translate(tileX + PADDING, tileY + PADDING);
		graphics.pose().scale(BIG_ICON_SCALE, BIG_ICON_SCALE);
		graphics.item(potion.output(), 0, 0);
		graphics.pose().popMatrix();
		if (brewing) {
			drawBubbles(graphics, tileX, tileY, BIG_TILE);
		} else if (node == liftNode) {
			BookStyle.gleam(graphics, tileX, tileY, BIG_TILE, BIG_TILE,
				Math.floorMod(Util.getMillis() - liftSince, BookStyle.GLEAM_PERIOD_MILLIS));
		}

		final var textLeft = tileX + BIG_TILE + PADDING + 2;
		final var aboutLeft = left + (right - left) / 2;
		var cursor = cardTop + PADDING;
		graphics.text(font, potion.output().getHoverName(), textLeft, cursor, BookStyle.TEXT, false);
		cursor += font.lineHeight + CORNER;

		cursor = drawBadge(graphics, textLeft, cursor, aboutLeft - PADDING, potion, way, state, plan, payload);

		final List<List<Object>> rows = new ArrayList<>();
		switch (state) {
			case NOW -> rows.add(recipe(nodes, way, potion, false));
			case LATER -> {
				// Walk back through the later steps to the first one that can be brewed now.
				final List<BrewingPayload.Way> steps = new ArrayList<>();
				final List<BrewingPayload.Node> results = new ArrayList<>();
				final Set<Integer> walked = new HashSet<>();
				var step = way;
				var result = potion;
				// walked stops a loop of LATER ways. steps and results stay parallel, results[i]
				// being what steps[i] brews.
				while (step != null && step.state() == BrewingPayload.State.LATER
					&& walked.add(step.input())) {

					steps.add(step);
					results.add(result);
					result = nodes.get(step.input());
					step = plan.bestWay(result, step.input());
				}

				// The first row shows only when the walk ends at a way that can be brewed now.
				if (step != null && step.state() == BrewingPayload.State.NOW) {
					final List<Object> first = new ArrayList<>();
					first.add(Component.translatable(TEXTS + "first"));
					first.addAll(recipe(nodes, step, result, false));
					rows.add(first);
				}

				// Then each later step, in brewing order.
				for (var i = steps.size() - 1; i >= 0; i--) {
					final List<Object> then = new ArrayList<>();
					then.add(Component.translatable(TEXTS + "then"));
					then.add(new Needed(steps.get(i).reagent(), steps.get(i).reagentHave(), false));
					then.add(Component.literal(ARROW));
					then.add(new Needed(results.get(i).output(), results.get(i).have(), false));
					rows.add(then);
				}
			}
			case NO -> {
				// Missing inputs are ringed red only when none of the potion is held.
				if (way != null) rows.add(recipe(nodes, way, potion, potion.have() == 0));
			}
		}

		final var targets = becomes.get(node);
		if (targets != null) {
			final List<Object> into = new ArrayList<>();
			into.add(Component.translatable(TEXTS + "becomes"));
			for (final var target : targets) {
				into.add(new Ringed(nodes.get(target).output(), stateColor(plan, plan.state()[target])));
			}
			rows.add(into);
		}

		for (final var row : rows) {
			// A row that would run past the card's bottom is dropped, along with every row after
			// it.
			if (cursor + ROW_HEIGHT > cardTop + CARD_HEIGHT - 2) {
				break;
			}

			drawRow(graphics, textLeft, cursor, aboutLeft - PADDING, row, mouseX, mouseY);
			cursor += ROW_HEIGHT;
		}

		drawAbout(graphics, potion.output(), aboutLeft, cardTop + PADDING, right - PADDING,
			cardTop + CARD_HEIGHT - GAP);
	}

	/**
	 * The state badge under the potion's name, with an optional note beside it. Returns the
	 * y below it.
	 */
	private int drawBadge(
		final GuiGraphicsExtractor graphics, final int x, int y, final int right,
		final BrewingPayload.Node potion, final BrewingPayload.@Nullable Way way,
		final BrewingPayload.State state, final BrewingBook.Plan plan, final BrewingPayload payload) {

		@Nullable Component beside = null;
		var besideColor = BookStyle.MUTED;
		final Component text;
		final int color;
		// While the stand works, a NOW potion shows as busy or waiting instead of its count, with
		// no click hint.
		if (menu.getBrewingTicks() > 0 && state == BrewingPayload.State.NOW) {
			text = Component.translatable(isBrewing(potion)
				? TEXTS + "badge.busy" : TEXTS + "badge.waiting");

			color = BookStyle.GREEN;
		} else
		switch (state) {
			// How many can be brewed now, and the click hint when brewing is possible.
			case NOW -> {
				if (plan.fuel()) {
					text = Component.translatable(TEXTS + "badge.now", BrewingBook.brewable(way));
					color = BookStyle.GREEN;
					beside = canBrew(plan) ? Component.translatable(TEXTS + "click") : null;
					besideColor = BookStyle.GREEN;
				} else {
					text = Component.translatable(TEXTS + "badge.fuel");
					color = BookStyle.RED;
					if (payload.blazeRods()) {
						beside = Component.translatable(TEXTS + "blaze_rods");
						besideColor = BookStyle.TIP;
					}
				}
			}
			case LATER -> {
				final var brewsLeft = brewsBefore(plan, way);
				text = Component.translatable(
					TEXTS + (brewsLeft == 1 ? "badge.later.one" : "badge.later"), brewsLeft);
				color = BookStyle.AMBER;
			}
			default -> {
				if (potion.have() > 0) {
					text = Component.translatable(TEXTS + "badge.have", potion.have());
					color = BookStyle.MUTED;
				} else {
					text = Component.translatable(TEXTS + "badge.missing", missingOf(payload.nodes(), potion, way));
					color = BookStyle.MUTED;
				}
			}
		}

		final var sign = text.getString().toUpperCase(Locale.ROOT);
		final var signWidth = font.width(sign) + PADDING;
		graphics.fill(x, y, x + signWidth, y + font.lineHeight + CORNER,
			color);
		graphics.text(font, sign, x + PADDING / 2, y + CORNER - 1, BookStyle.ON_BADGE, false);

		if (beside != null) {
			final var beyond = x + signWidth + PADDING;
			final var room = Math.max(1, right - beyond);
			// Only the first line of the note is drawn. room is at least 1, so split always gets a
			// positive width.
			graphics.text(font, font.split(beside, room).getFirst(), beyond, y + CORNER - 1,
				besideColor, false);
		}
		// MARK adds the gap between the badge and the first row.
		return y + font.lineHeight + CORNER + MARK;
	}

	/**
	 * What the best way into this potion lacks, by name, or the potion itself when there is no
	 * way.
	 */
	private static Component missingOf(
		final List<BrewingPayload.Node> nodes, final BrewingPayload.Node potion,
		final BrewingPayload.@Nullable Way way) {

		if (way == null) return potion.output().getHoverName();

		final List<Component> lacking = new ArrayList<>();
		if (way.inputHave() == 0) lacking.add(nodes.get(way.input()).output().getHoverName());
		if (way.reagentHave() == 0) lacking.add(way.reagent().getHoverName());

		return lacking.size() == 1
			? lacking.getFirst()
			: Component.empty().append(lacking.getFirst()).append(", ").append(lacking.getLast());
	}

	/**
	 * The potion's description in the book's own words, then the line for its kind, the tip
	 * when tips are on, and vanilla's effect lines behind them.
	 */
	private void drawAbout(
		final GuiGraphicsExtractor graphics, final ItemStack potion,
		final int x, int y, final int right, final int bottom) {

		final var key = potionKey(potion);
		final List<Line> lines = new ArrayList<>();
		if (key != null && Language.getInstance().has(POTION_TEXTS + key)) {
			addLines(lines, Component.translatable(POTION_TEXTS + key), right - x, MAX_DESCRIPTION_LINES, BookStyle.TEXT);
		}

		final var kind = potion.is(Items.SPLASH_POTION) ? "splash"
			: potion.is(Items.LINGERING_POTION) ? "lingering" : "potion";
		if (key != null && Language.getInstance().has(POTION_TEXTS + key + "." + kind)) {
			addLines(lines,
				Component.translatable(POTION_TEXTS + key + "." + kind),
				right - x, MAX_DESCRIPTION_LINES, BookStyle.MUTED);
		} else if (!kind.equals("potion")) {
			addLines(lines, Component.translatable(POTION_TEXTS + "kind." + kind),
				right - x, MAX_EFFECT_LINES, BookStyle.MUTED);
		}

		if (key != null && ClientSettings.showsBrewingTips()) {
			final var tip = Language.getInstance().has(POTION_TEXTS + key + ".tip." + kind)
				? POTION_TEXTS + key + ".tip." + kind : POTION_TEXTS + key + ".tip";
			if (Language.getInstance().has(tip)) {
				addLines(lines,
					Component.literal(TIP_MARK).append(Component.translatable(tip)),
					right - x, MAX_TIP_LINES, BookStyle.TIP);
			}
		}

		// Up to two effect lines from the vanilla tooltip, skipping the name, blanks and headers.
		var shown = 0;
		final var tooltip = getTooltipFromItem(minecraft, potion);
		// Starts at 1 to skip the name line, and each effect line is cut to one wrapped line.
		for (var i = 1; i < tooltip.size() && shown < MAX_EFFECT_LINES; i++) {
			final var text = tooltip.get(i).getString().strip();
			if (text.isEmpty() || text.endsWith(":")) continue;

			addLines(lines, tooltip.get(i), right - x, 1, BookStyle.MUTED);
			shown++;
		}

		for (final var line : lines) {
			// Lines that would pass bottom are dropped, so the later parts, the effects first,
			// give way.
			if (y + font.lineHeight > bottom) break;
			graphics.text(font, line.text(), x, y, line.color(), false);
			y += font.lineHeight + 1;
		}
	}

	private record Line(FormattedCharSequence text, int color) {}

	private void addLines(
		final List<Line> lines, final Component text, final int width, final int atMost, final int color) {

		font.split(text, width).stream()
			.limit(atMost)
			.forEach(line -> lines.add(new Line(line, color)));
	}

	/**
	 * The wording key of a potion: its registry path without a long_ or strong_ prefix.
	 */
	private static @Nullable String potionKey(final ItemStack potion) {
		final var contents = potion.get(DataComponents.POTION_CONTENTS);
		if (contents == null || contents.potion().isEmpty()) return null;

		return contents.potion().get().unwrapKey()
			.map(key -> key.identifier().getPath().replaceFirst("^(long|strong)_", ""))
			.orElse(null);
	}

	/**
	 * A recipe row: input + reagent, then the result.
	 */
	private static List<Object> recipe(
		final List<BrewingPayload.Node> nodes, final BrewingPayload.Way way,
		final BrewingPayload.Node result, final boolean markMissing) {

		final List<Object> row = new ArrayList<>();
		row.add(new Needed(nodes.get(way.input()).output(), way.inputHave(), markMissing && way.inputHave() == 0));
		row.add(Component.literal("+"));
		row.add(new Needed(way.reagent(), way.reagentHave(), markMissing && way.reagentHave() == 0));

		row.add(Component.literal(ARROW));
		row.add(new Needed(result.output(), result.have(), false));
		return row;
	}

	/**
	 * A row of items and words, cut off at the right edge rather than drawn over it.
	 */
	private void drawRow(
		final GuiGraphicsExtractor graphics, int x, final int y, final int right,
		final List<Object> parts, final int mouseX, final int mouseY) {

		final var textY = y + (CHIP_TILE - font.lineHeight) / 2 + 1;
		for (final var part : parts) {
			// Items take CHIP_TILE + 3 = 23 pixels, words their width plus GAP.
			final var width = part instanceof Component text ? font.width(text) + GAP : CHIP_TILE + 3;
			// The row ends at the first part that does not fit, even if a later, shorter one
			// would.
			if (x + width > right) return;

			final ItemStack shown = switch (part) {
				case ItemStack stack -> stack;
				case Needed needed -> needed.stack();
				case Ringed ringed -> ringed.stack();
				default -> null;
			};

			if (shown != null) {
				BookStyle.tile(graphics, x, y, CHIP_TILE, BookStyle.TILE);
				graphics.item(shown, x + 2, y + 2);

				// -1 for parts that are not Needed, which leaves the stock line out of the
				// tooltip.
				var count = -1;
				if (part instanceof Needed needed) {
					count = needed.count();
					drawCount(graphics, x, y, CHIP_TILE, count);
					if (needed.missing()) BookStyle.ring(graphics, x, y, CHIP_TILE, BookStyle.RED);
				}
				else if (part instanceof Ringed ringed && ringed.color() != 0) {
					BookStyle.ring(graphics, x, y, CHIP_TILE, ringed.color());
				}

				if (mouseX >= x && mouseX < x + CHIP_TILE && mouseY >= y && mouseY < y + CHIP_TILE) {
					hover(shown, count);
				}
			} else {
				// Every part that is not an item is a Component, as recipe and drawCard build the
				// rows.
				graphics.text(font, (Component) part, x, textY, BookStyle.MUTED, false);
			}

			x += width;
		}
	}
}
