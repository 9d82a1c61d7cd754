/*
 * Draws a panel of containers beside container screens and lets the player search them, expand
 * them, click their slots, reorder favorites and rename them. register wires the server's list,
 * favorite, cursor and trash replies into static state and hooks attach into every screen init.
 * attach builds the widgets and registers per-screen handlers, all of which read and write the
 * same static fields: the shown list, the matching sections, the open keys, the scroll row and the
 * press, drag, gesture and rename state. Each frame the widgets are placed from layout, and draw
 * renders the rows that rows() derives from matching, OPEN and any drag preview. Actions send a
 * payload and then call refresh, whose reply passes through show and rebuilds matching. Leaving a
 * window resets the interaction state, and windowLeft also clears the open sections and the search
 * unless the search is remembered.
 */
package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.client.mixin.AbstractContainerScreenAccessor;
import de.welvivio.nonsuckingchestaccess.client.mixin.AbstractRecipeBookScreenAccessor;
import de.welvivio.nonsuckingchestaccess.compat.Windows;
import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.CreativeCursorPayload;
import de.welvivio.nonsuckingchestaccess.network.FavoritesPayload;
import de.welvivio.nonsuckingchestaccess.network.GesturePayload;
import de.welvivio.nonsuckingchestaccess.network.ItemListPayload;
import de.welvivio.nonsuckingchestaccess.network.MoveFavoritePayload;
import de.welvivio.nonsuckingchestaccess.network.RenamePayload;
import de.welvivio.nonsuckingchestaccess.network.RequestListPayload;
import de.welvivio.nonsuckingchestaccess.network.ReturnLoansPayload;
import de.welvivio.nonsuckingchestaccess.network.SlotClickPayload;
import de.welvivio.nonsuckingchestaccess.network.SortPayload;
import de.welvivio.nonsuckingchestaccess.network.StorePayload;
import de.welvivio.nonsuckingchestaccess.network.TakeBackTrashPayload;
import de.welvivio.nonsuckingchestaccess.network.ToggleAutoReturnPayload;
import de.welvivio.nonsuckingchestaccess.network.ToggleFavoritePayload;
import de.welvivio.nonsuckingchestaccess.network.TrashPayload;
import de.welvivio.nonsuckingchestaccess.network.TrashShownPayload;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.jspecify.annotations.Nullable;

/** The panel of stored containers beside a container screen. */
public final class ItemPanel {
	/**
	 * Pixel size of one row and one slot column; every row position, column index, scroll step and
	 * fill bar width is counted in it.
	 */
	private static final int CELL = 18;
	private static final int PADDING = 4;
	private static final int SEARCH_HEIGHT = 18;
	private static final int SEARCH_GAP = 2;
	private static final int SEARCH_MAX_LENGTH = 50;
	private static final int BUTTON_HEIGHT = 20;
	private static final int BUTTON_GAP = 2;
	private static final int GAP_TO_WINDOW = 4;
	private static final int GAP_TO_SCREEN_EDGE = 4;
	/**
	 * Ticks between automatic list requests; refresh sets the countdown back to this, so every
	 * action also postpones the next automatic request.
	 */
	static final int REFRESH_TICKS = 20;
	private static final int MAX_PREVIEW = 4;
	static final int ITEM_SIZE = 16;
	// Room for the +/- sign before a header's icon.
	static final int SIGN_WIDTH = 8;
	static final int FILL_BAR_HEIGHT = 2;
	static final int TOOL_WIDTH = 12;
	private static final int MIN_COLUMNS_WITH_TOOLS = 3;
	private static final int MIN_COLUMNS_WITH_BOTH_TOOLS = 4;
	/**
	 * For this long after a list scroll, the wheel over a header's sort tool keeps scrolling
	 * instead of cycling the sort mode.
	 */
	private static final long SCROLL_REST_MILLIS = 500L;
	/**
	 * These recipe book numbers let layout and roomierScale work out where the book and the window
	 * sit for a given screen width without measuring them.
	 */
	private static final int RECIPE_BOOK_SHIFT = 86;
	private static final int RECIPE_BOOK_BESIDE_MIN_WIDTH = 379;
	private static final int RECIPE_BOOK_TAB_REACH = 32;
	private static final int RECIPE_BOOK_WINDOW_LEFT = 177;
	private static final int RECIPE_BOOK_WINDOW_ROOM = 200;
	/**
	 * A panel of this many columns or fewer counts as cramped and brings up the GUI scale notice,
	 * unless the column setting allows no more anyway.
	 */
	private static final int CRAMPED_COLUMNS = 4;
	private static final int NOTICE_PADDING = 4;
	private static final int NOTICE_COLOR = 0xFFFFFFFF;
	private static final int NOTICE_HINT_COLOR = 0xFFAAAAAA;
	private static final int CREATIVE_TAB_HEIGHT = 32;
	private static final int HOVER_COLOR = 0x80FFFFFF;
	static final int DIM_COLOR = 0xA0000000;
	private static final int PLACEHOLDER_COLOR = 0xB08B8B8B;
	private static final int HEADER_HOVER_COLOR = 0xFFB8B8B8;
	private static final int HELD_HEADER_COLOR = 0xFFA3BEDA;
	private static final int HELD_HEADER_HOVER_COLOR = 0xFFB7D0EA;
	private static final int BLOCKED_BAR_COLOR = 0xFFC0392B;
	private static final int BLOCKED_COLOR = 0x80C0392B;
	/**
	 * Vertical pixels a left press on a favorite header must travel before it turns into a drag.
	 */
	private static final int DRAG_START = 4;
	/**
	 * Time constant of the row glide: after 60 ms a row has covered 1 - e^-1, about 63%, of its
	 * remaining distance.
	 */
	private static final double GLIDE_MILLIS = 60.0;
	/**
	 * Least time between two one-row scrolls while a dragged header is held at the list's top or
	 * bottom edge.
	 */
	private static final long DRAG_SCROLL_MILLIS = 90L;
	private static final int GHOST_SHADOW_COLOR = 0x60000000;
	private static final int GHOST_OUTLINE_COLOR = 0xFFFFFFFF;
	private static final int GAP_COLOR = 0x40000000;
	private static final int GAP_EDGE_COLOR = 0x80FFFFFF;
	/**
	 * Bundle room is counted in sixty-fourths; a section's bundleFree is its free room in these
	 * units, and a negative bundleFree marks a section that is no bundle.
	 */
	private static final int SIXTY_FOURTHS = 64;
	private static final Component SEARCH_HINT = Component.translatable("nonsuckingchestaccess.panel.search").withStyle(EditBox.SEARCH_HINT_STYLE);

	/**
	 * Last list received from the server; attach resets it to null, so the panel stays empty until
	 * the first reply for the new window.
	 */
	private static @Nullable ItemListPayload shown;
	/**
	 * The sections of shown that pass the search, already ordered by placeOf; every row list is
	 * built from this.
	 */
	private static List<Match> matching = List.of();
	/**
	 * Favorite keys in their display order; release reorders this locally before the server
	 * confirms.
	 */
	private static List<ContainerKey> favorites = List.of();
	/**
	 * A left press on a header that waits for its release: release then either toggles the section
	 * or, if a drag started, drops it.
	 */
	private static @Nullable Press pressed;
	/**
	 * The slot gesture in progress, tied to the mouse button that started it; while set, clicks
	 * are swallowed and the automatic refresh waits.
	 */
	private static @Nullable Gesture gesturing;
	/**
	 * The favorite header being dragged; while set, rows() shows the preview instead of the plain
	 * rows.
	 */
	private static @Nullable Drag drag;
	/**
	 * Row index in the whole list, with a fraction, under the ghost header's middle; NaN while the
	 * mouse is beside the list, which keeps the gap at the header's old place.
	 */
	private static double dragCenterRow = Double.NaN;
	// The drawn y of each row while rows glide to new places.
	private static final Map<Object, Double> GLIDE_Y = new HashMap<>();
	/**
	 * Time of the previous drawn frame; draw turns the time since then into the glide step.
	 */
	private static long lastGlide;
	/**
	 * List requests sent but not yet answered: refresh adds one, each list reply takes one away
	 * without going below zero.
	 */
	private static int listsAsked;
	// How many incoming favorite lists predate a local reorder and are ignored.
	private static int staleFavorites;
	private static long lastDragScroll;
	/**
	 * 2^20 = 1048576; placeOf multiplies the group by it, so any favorite index below that stays
	 * inside its group, and group 4 still fits an int.
	 */
	private static final int GROUP_SIZE = 1 << 20;
	private static final HoverTimer headerHint = new HoverTimer();
	private static final HoverTimer itemHint = new HoverTimer();
	/**
	 * Raw search text, kept across windows; wanted is its stripped lowercase form used for
	 * matching.
	 */
	private static String search = "";
	/**
	 * -1 means no expiry is pending; windowLeft sets the time until which attach keeps the
	 * remembered search.
	 */
	private static long searchKeptUntil = -1;
	private static String wanted = "";
	/**
	 * Index of the first row drawn; scrolling may push it past the ends, and draw clamps it every
	 * frame.
	 */
	private static int firstRow;
	private static long lastListScroll;
	/**
	 * Counted down each tick by the screen's tick handler; at zero or below, a list is requested.
	 */
	private static int ticksToRefresh;
	/**
	 * Keys of the expanded sections; only these get slot rows, and refresh sends up to MAX_OPEN of
	 * them so the server includes their slots.
	 */
	private static final Set<ContainerKey> OPEN = new HashSet<>();
	/**
	 * What was taken from each slot, looked up when an empty slot is drawn; a slot listed twice
	 * keeps its first entry.
	 */
	private static Map<SlotRef, ItemListPayload.Taken> takenAt = Map.of();
	/**
	 * The rename field of the current screen; attach replaces it for each new screen.
	 */
	private static @Nullable EditBox renameBox;
	/**
	 * Key of the section being renamed, or null when no rename is open; while set, all keys and
	 * typed characters go to renameBox.
	 */
	private static @Nullable ContainerKey renaming;
	private static String nameBefore = "";
	/**
	 * Once the close button sets this, the scale notice stays hidden; nothing here sets it back.
	 */
	private static boolean scaleNoticeClosed;
	/**
	 * Contents of the trash can as last reported by the server; windowLeft empties it.
	 */
	private static ItemStack trashed = ItemStack.EMPTY;

	private ItemPanel() {}

	/**
	 * Registers the four payload receivers once and makes attach run after every screen's init;
	 * attach itself filters to container screens.
	 */
	public static void register() {
		ClientPlayNetworking.registerGlobalReceiver(ItemListPayload.TYPE, (payload, context) -> {
			// The floor at zero matters because closing a screen sets the count to zero while
			// replies may still arrive.
			listsAsked = Math.max(0, listsAsked - 1);
			show(payload);
		});
		ClientPlayNetworking.registerGlobalReceiver(FavoritesPayload.TYPE, (payload, context) -> {
			// Each ignored payload uses up one count, so favorite lists answering requests sent
			// after a reorder apply again.
			if (staleFavorites > 0) {
				staleFavorites--;
			} else {
				favorites = payload.keys();
			}
		});
		ClientPlayNetworking.registerGlobalReceiver(CreativeCursorPayload.TYPE, (payload, context) -> {
			// The server's cursor stack replaces the carried stack only when the current screen is
			// the creative inventory.
			if (Windows.current() instanceof CreativeModeInventoryScreen creative) {
				creative.getMenu().setCarried(payload.cursor());
			}
		});
		// The trash can's contents come from the server.
		ClientPlayNetworking.registerGlobalReceiver(TrashShownPayload.TYPE, (payload, context) -> trashed = payload.trashed());
		// Every screen init reaches attach; it returns early for screens that get no panel.
		ScreenEvents.AFTER_INIT.register(ItemPanel::attach);
	}

	// A fresh list throws everything computed from it away.
	private static void show(@Nullable ItemListPayload list) {
		// Clearing the list with null also empties takenAt and matching, so nothing from a
		// previous window is drawn.
		shown = list;
		takenAt = list == null ? Map.of() : list.taken().stream()
			.collect(Collectors.toMap(taken -> new SlotRef(taken.key(), taken.slot()), t -> t, (first, second) -> first));
		updateMatching();
	}

	/**
	 * Builds the panel's widgets for one screen and registers handlers that live as long as that
	 * screen; the widgets start at size zero or hidden and are placed each frame.
	 */
	private static void attach(Minecraft client, Screen screen, int scaledWidth, int scaledHeight) {
		if (!(screen instanceof AbstractContainerScreen<?> window)) {
			return;
		}
		// Only the current screen gets a panel, and only when the server side can receive list
		// requests.
		if (Windows.current() != screen || !ClientPlayNetworking.canSend(RequestListPayload.TYPE)) {
			return;
		}
		// A window without a name gets no panel; the name also keys the per-window list setting.
		String windowName = ListWindow.nameOf(window);
		if (windowName == null) {
			return;
		}
		// A remembered search is dropped once its time has run out.
		if (searchKeptUntil >= 0) {
			if (Util.getMillis() > searchKeptUntil) {
				search = "";
			}
			searchKeptUntil = -1;
		}
		// The previous window's list is dropped before asking for the new one; with the list off
		// in this window no request is sent.
		show(null);
		if (ClientSettings.listsIn(windowName)) {
			refresh();
		}
		// Width and position here are placeholders; placeWidgets sets the real rectangle every
		// frame.
		EditBox searchBox = new EditBox(client.font, 0, 0, SEARCH_HEIGHT, SEARCH_HEIGHT, Component.translatable("nonsuckingchestaccess.panel.search"));
		searchBox.setMaxLength(SEARCH_MAX_LENGTH);
		searchBox.setValue(search);
		// Every edit restarts the list at its top and filters the sections again.
		searchBox.setResponder(value -> {
			search = value;
			firstRow = 0;
			updateMatching();
		});
		Screens.getWidgets(screen).add(searchBox);
		// Setting the value to empty runs the responder, so the search, the scroll row and
		// matching follow.
		Button clear = Button.builder(Component.translatable("nonsuckingchestaccess.clear.button"), pressed -> {
			searchBox.setValue("");
			window.setFocused(searchBox);
		}).build();
		giveHint(clear, "nonsuckingchestaccess.clear.tooltip");
		Screens.getWidgets(screen).add(clear);
		// Kept in a local for the handlers below and in the field for clickHeader, finishRename
		// and placeRenameBox.
		EditBox renameBox = new EditBox(client.font, 0, 0, SEARCH_HEIGHT, SEARCH_HEIGHT,
			Component.translatable("nonsuckingchestaccess.panel.rename"));
		renameBox.setMaxLength(RenamePayload.MAX_LENGTH);
		renameBox.setVisible(false);
		Screens.getWidgets(screen).add(renameBox);
		ItemPanel.renameBox = renameBox;
		renaming = null;
		// The radius button shows the current radius from the last list and opens the radius
		// screen, which openRadius does only once a list has arrived.
		IconButton radius = new IconButton(new ItemStack(Items.MAP),
			() -> true,
			() -> shown == null ? null : Integer.toString(shown.radius()),
			() -> settingTooltip(
				Component.translatable("nonsuckingchestaccess.radius.state", shown == null ? 0 : shown.radius()),
				"nonsuckingchestaccess.radius.tooltip"),
			pressed -> openRadius(client, screen));
		// After asking the server to return loans, a new list is requested so the count on this
		// button updates.
		Button returning = Button.builder(Component.translatable("nonsuckingchestaccess.return.button"), pressed -> {
			ClientPlayNetworking.send(new ReturnLoansPayload());
			refresh();
		}).build();
		giveHint(returning, "nonsuckingchestaccess.return.tooltip");
		IconButton auto = new IconButton(new ItemStack(Items.HOPPER),
			() -> shown != null && shown.autoReturn(),
			() -> null,
			() -> settingTooltip(
				Component.translatable(shown != null && shown.autoReturn()
					? "nonsuckingchestaccess.auto.state_on" : "nonsuckingchestaccess.auto.state_off"),
				"nonsuckingchestaccess.auto.tooltip"),
			pressed -> {
				ClientPlayNetworking.send(new ToggleAutoReturnPayload());
				refresh();
			});
		// The clock button only switches search remembering; its seconds are changed with the
		// scroll wheel in the scroll handler.
		IconButton remember = new IconButton(new ItemStack(Items.CLOCK),
			ClientSettings::remembersSearch,
			() -> Integer.toString(ClientSettings.rememberSeconds()),
			() -> settingTooltip(ClientSettings.remembersSearch()
					? Component.translatable("nonsuckingchestaccess.remember.state_on", ClientSettings.rememberSeconds())
					: Component.translatable("nonsuckingchestaccess.remember.state_off"),
				"nonsuckingchestaccess.remember.tooltip"),
			pressed -> ClientSettings.setRememberSearch(!ClientSettings.remembersSearch()));
		TrashButton trash = new TrashButton(() -> trashed, pressed -> {
			// A carried stack goes into the trash; with an empty cursor the trash is taken back.
			if (!window.getMenu().getCarried().isEmpty()) {
				ClientPlayNetworking.send(new TrashPayload());
			} else {
				ClientPlayNetworking.send(new TakeBackTrashPayload());
			}
			refresh();
		});
		GearButton settings = new GearButton(settingTooltip(
				Component.translatable("nonsuckingchestaccess.settings.button"), "nonsuckingchestaccess.settings.button.tooltip"),
			pressed -> leaveWindowFor(client, screen, SettingsScreen::new));
		// Shown while the list is off in this window; pressing it turns the list back on.
		ListOffMarker listOff = new ListOffMarker(settingTooltip(
				Component.translatable("nonsuckingchestaccess.list_off.state"), "nonsuckingchestaccess.list_off.tooltip"),
			pressed -> {
				ClientSettings.setListIn(windowName, true);
				refresh();
			});
		// All start hidden; placeWidgets and placeListOffMarker decide each frame which are
		// visible, and isOnButton checks this same list.
		List<Button> toolButtons = List.of(radius, returning, auto, trash, remember, settings, listOff);
		toolButtons.forEach(button -> {
			button.visible = false;
			Screens.getWidgets(screen).add(button);
		});
		// Applies the scale roomierScale picks for this window and saves the options.
		Button noticeButton = Button.builder(Component.empty(), pressed -> {
			client.options.guiScale().set(roomierScale(client, window));
			client.options.save();
		}).build();
		giveHint(noticeButton, "nonsuckingchestaccess.gui_scale.tooltip");
		Button closeNotice = Button.builder(Component.literal("x"), pressed -> scaleNoticeClosed = true)
			.width(BUTTON_HEIGHT).build();
		giveHint(closeNotice, "nonsuckingchestaccess.gui_scale.close.tooltip");
		List.of(noticeButton, closeNotice).forEach(button -> {
			button.visible = false;
			Screens.getWidgets(screen).add(button);
		});
		// On leaving the screen, all press, drag, gesture, glide and request counts are reset;
		// windowLeft runs unless BrewingBook reports a switch to its book.
		ScreenEvents.remove(screen).register(removed -> {
			if (!BrewingBook.isSwitchingToBook()) {
				windowLeft();
			}
			renaming = null;
			pressed = null;
			gesturing = null;
			drag = null;
			GLIDE_Y.clear();
			listsAsked = 0;
			staleFavorites = 0;
		});
		// Widgets are placed before each frame is drawn, so they follow window resizes, recipe
		// book toggles and setting changes at once.
		ScreenEvents.beforeExtract(screen).register((drawn, guiGraphics, mouseX, mouseY, partialTick) -> {
			placeWidgets(window, windowName, searchBox, clear, remember, settings, radius, returning, auto, trash);
			placeRenameBox(window, windowName, renameBox);
			placeListOffMarker(window, windowName, listOff);
			placeScaleNotice(client, window, windowName, noticeButton, closeNotice);
		});
		// The panel and the notice text are drawn after the screen background.
		ScreenEvents.afterBackground(screen).register((drawn, guiGraphics, mouseX, mouseY, partialTick) -> {
			draw(client, window, windowName, guiGraphics, mouseX, mouseY);
			drawScaleNotice(client, window, windowName, guiGraphics, noticeButton);
		});
		ScreenEvents.afterTick(screen).register(drawn -> {
			// While a gesture runs, the countdown keeps falling below zero, so the request goes
			// out on the first tick after the gesture ends.
			if (--ticksToRefresh <= 0 && ClientSettings.listsIn(windowName) && gesturing == null) {
				refresh();
			}
		});
		ScreenKeyboardEvents.allowKeyPress(screen).register((drawn, event) -> {
			// While renaming, every key goes to the rename box; confirmation commits and escape
			// cancels, and returning false keeps the screen from acting on the key.
			if (renaming != null) {
				if (event.isConfirmation() || event.isEscape()) {
					finishRename(window, event.isConfirmation());
				} else {
					renameBox.keyPressed(event);
				}
				return false;
			}
			// Keys go to the focused search box; escape still reaches the screen.
			if (searchBox.isVisible() && searchBox.isFocused() && !event.isEscape()) {
				searchBox.keyPressed(event);
				return false;
			}
			return true;
		});
		ScreenKeyboardEvents.allowCharType(screen).register((drawn, event) -> {
			if (renaming != null) {
				renameBox.charTyped(event);
				return false;
			}
			if (searchBox.isVisible() && searchBox.isFocused()) {
				searchBox.charTyped(event);
				return false;
			}
			return true;
		});
		ScreenMouseEvents.allowMouseScroll(screen).register((drawn, mouseX, mouseY, horizontalAmount, verticalAmount) -> {
			// On the remember button, the scroll wheel steps the remembered seconds.
			if (remember.visible && remember.isMouseOver(mouseX, mouseY)) {
				if (ClientSettings.remembersSearch()) {
					// One wheel notch up adds one REMEMBER_SECONDS_STEP, one notch down takes one
					// away; with remembering off the scroll is just swallowed.
					ClientSettings.setRememberSeconds(ClientSettings.rememberSeconds() + (int) Math.signum(verticalAmount) * ClientSettings.REMEMBER_SECONDS_STEP);
				}
				return false;
			}
			Layout layout = layout(window, windowName);
			// Outside the panel the screen scrolls as usual.
			if (layout == null || !layout.contains(mouseX, mouseY)) {
				return true;
			}
			// Over a header's sort tool the wheel cycles the sort mode, unless the list was just scrolled.
			if (verticalAmount != 0 && window.getMenu().getCarried().isEmpty() && pressed == null
					&& rowAt(layout, mouseX, mouseY) instanceof ContainerHeader && toolAt(layout, mouseX) == HeaderTool.SORT
					&& Util.getMillis() - lastListScroll > SCROLL_REST_MILLIS) {
				Sorting.cycle(verticalAmount < 0);
				return false;
			}
			// A list scroll commits any rename first; wheel up moves firstRow back, and draw
			// clamps it to the valid range.
			finishRename(window, true);
			firstRow -= (int) Math.signum(verticalAmount);
			lastListScroll = Util.getMillis();
			return false;
		});
		ScreenMouseEvents.allowMouseClick(screen).register((drawn, mouseButtonEvent) -> {
			// A new press with the gesture's own button ends the gesture left over from before.
			if (gesturing != null && mouseButtonEvent.button() == gesturing.button()) {
				gesturing = null;
			}
			// While a drag or gesture is running, no click reaches the screen or the panel.
			if (drag != null || gesturing != null) {
				return false;
			}
			// The list-off marker only reacts to button 1; other buttons on it are swallowed so
			// the screen beneath does not get them.
			if (isOnMarkerWithOtherButton(listOff, mouseButtonEvent)) {
				return false;
			}
			// Clicks on the rename box go through to the screen so the box itself handles them;
			// any other click commits the rename.
			if (renameBox.isVisible() && renameBox.isMouseOver(mouseButtonEvent.x(), mouseButtonEvent.y())) {
				return true;
			}
			finishRename(window, true);
			// The clear and notice buttons are clicked here directly and the event is consumed.
			if (clear.visible && clear.isMouseOver(mouseButtonEvent.x(), mouseButtonEvent.y())) {
				clear.mouseClicked(mouseButtonEvent, false);
				return false;
			}
			if (noticeButton.visible && noticeButton.isMouseOver(mouseButtonEvent.x(), mouseButtonEvent.y())) {
				noticeButton.mouseClicked(mouseButtonEvent, false);
				return false;
			}
			// Clicking anywhere but the search box takes focus away from it.
			boolean onSearchBox = searchBox.isVisible() && searchBox.isMouseOver(mouseButtonEvent.x(), mouseButtonEvent.y());
			if (!onSearchBox && searchBox.isFocused()) {
				screen.setFocused(null);
			}
			Layout layout = layout(window, windowName);
			// Clicks on the search box, on visible tool buttons with button 1, or outside the
			// panel go to the screen; everything else inside the panel is consumed, and only
			// buttons 1 and 3 act on rows.
			if (onSearchBox || isOnButton(toolButtons, mouseButtonEvent)
				|| layout == null || !layout.contains(mouseButtonEvent.x(), mouseButtonEvent.y())) {
				return true;
			}
			if (isSlotButton(mouseButtonEvent)) {
				click(window, layout, mouseButtonEvent);
			}
			return false;
		});
		ScreenMouseEvents.allowMouseDrag(screen).register((drawn, mouseButtonEvent, deltaX, deltaY) -> {
			Gesture gesture = gesturing;
			if (gesture != null && mouseButtonEvent.button() == gesture.button()) {
				// A gesture only picks up slots while the mouse stays inside the panel; outside it
				// the screen gets the drag.
				Layout layout = layout(window, windowName);
				if (layout == null || !layout.contains(mouseButtonEvent.x(), mouseButtonEvent.y())) {
					return true;
				}
				continueGesture(layout, gesture, mouseButtonEvent);
				return false;
			}
			Press press = pressed;
			if (press == null) {
				return true;
			}
			Layout layout = layout(window, windowName);
			// A drag starts only with button 1 on a favorite header, once the mouse has moved
			// DRAG_START pixels up or down from the press.
			if (drag == null && layout != null && mouseButtonEvent.button() == 1
				&& press.draggable() && Math.abs(mouseButtonEvent.y() - press.y()) >= DRAG_START) {
				// Every row starts gliding from where it stands now.
				List<Row> standing = rows(layout.columns());
				for (int index = 0; index < standing.size(); index++) {
					GLIDE_Y.put(glideKey(standing.get(index)), (double) layout.listY() + (index - firstRow) * CELL);
				}
				dragCenterRow = Double.NaN;
				// The grab offset is the press's distance below its row's top: a press at listY +
				// 41 gives floorMod(41, 18) = 5, so the ghost keeps its top 5 pixels above the
				// cursor.
				drag = new Drag(press.key(), Math.floorMod((int) Math.floor(press.y()) - layout.listY(), CELL));
			}
			return false;
		});
		ScreenMouseEvents.allowMouseRelease(screen).register((drawn, mouseButtonEvent) -> {
			Gesture gesture = gesturing;
			// Releasing the gesture's button ends it and asks for a fresh list.
			if (gesture != null && mouseButtonEvent.button() == gesture.button()) {
				gesturing = null;
				// A collect that never left its first slot is sent as a single click.
				if (gesture.gesture() == GesturePayload.Gesture.COLLECT && gesture.passed().size() == 1) {
					ClientPlayNetworking.send(new SlotClickPayload(gesture.start().key(), gesture.start().slot(), SlotClickPayload.Click.LEFT, Optional.empty()));
				}
				refresh();
				return false;
			}
			Press press = pressed;
			Layout layout = layout(window, windowName);
			// A button 1 release ends the press; release still reads drag, so drag is cleared only
			// afterwards.
			if (press != null && mouseButtonEvent.button() == 1) {
				pressed = null;
				if (layout != null) {
					release(layout, press, mouseButtonEvent);
				}
				drag = null;
				return false;
			}
			if (isOnMarkerWithOtherButton(listOff, mouseButtonEvent)) {
				return false;
			}
			// Releases on visible tool buttons end the screen's dragging state and are consumed;
			// the list-off marker is left out here.
			if (isOnButton(toolButtons, mouseButtonEvent) && !listOff.isMouseOver(mouseButtonEvent.x(), mouseButtonEvent.y())) {
				screen.setDragging(false);
				return false;
			}
			// Outside the panel, on the search box or on the visible rename box the release goes
			// to the screen; inside the panel it is consumed.
			return layout == null || !layout.contains(mouseButtonEvent.x(), mouseButtonEvent.y())
				|| searchBox.isMouseOver(mouseButtonEvent.x(), mouseButtonEvent.y())
				|| renameBox.isVisible() && renameBox.isMouseOver(mouseButtonEvent.x(), mouseButtonEvent.y());
		});
	}

	/**
	 * Sends a click to the row under the mouse; empty space and the drop gap do nothing.
	 */
	private static void click(AbstractContainerScreen<?> window, Layout layout, MouseButtonEvent event) {
		Row row = rowAt(layout, event.x(), event.y());
		switch (row) {
			case null -> {}
			case ContainerHeader header -> clickHeader(window, header.match().section(), toolAt(layout, event.x()), event);
			case SlotRow rowOfSlots -> clickSlot(window, rowOfSlots, layout.columnAt(event.x()), event);
			case DropGap gap -> {}
		}
	}

	private static void clickHeader(AbstractContainerScreen<?> window, ItemListPayload.Section section, @Nullable HeaderTool tool, MouseButtonEvent event) {
		// Right means button 3; the branches are checked in order, so a carried stack is stored
		// even when the click lands on a tool.
		ContainerKey key = section.key();
		boolean right = event.button() == 3;
		if (!window.getMenu().getCarried().isEmpty()) {
			// A carried stack is stored into the container.
			ClientPlayNetworking.send(new StorePayload(key, right, creativeCursor(window)));
			refresh();
		} else if (tool == HeaderTool.STAR) {
			// The star only reacts to a left click; a right click on it does nothing.
			if (!right) {
				ClientPlayNetworking.send(new ToggleFavoritePayload(key));
				refresh();
			}
		} else if (tool == HeaderTool.SORT) {
			// Right on the sort tool only changes the sort mode; left sorts this container with
			// the current mode.
			if (right) {
				Sorting.cycle(true);
			} else {
				ClientPlayNetworking.send(SortPayload.list(key, ClientSettings.sortMode()));
				refresh();
			}
		} else if (right && !key.equals(ContainerKey.ENDER_CHEST) && section.bundleFree() < 0 && renameBox != null) {
			startRename(window, renameBox, section);
		} else if (right) {
			toggleOpen(section);
		} else {
			// A left click only records the press; the toggle waits for the release, so a drag can
			// take over first.
			pressed = new Press(key, event.y(), favoriteGroup(section) >= 0);
		}
	}

	private static void toggleOpen(ItemListPayload.Section section) {
		ContainerKey key = section.key();
		// A section that was open is closed with no request, as its slot rows simply vanish; a
		// newly opened one is asked for so its slots arrive.
		if (!OPEN.remove(key)) {
			OPEN.add(key);
			if (sortsOnOpening(section)) {
				ClientPlayNetworking.send(SortPayload.list(key, ClientSettings.sortMode()));
			}
			refresh();
		}
	}

	// 0 for carried favorites, 1 for other favorites, -1 for sections that are no favorite.
	private static int favoriteGroup(ItemListPayload.Section section) {
		// Only the carried or placed kind matters here; the index inside the favorites is left to
		// placeOf.
		return favorites().contains(section.key()) ? (isCarriedKind(section.key()) ? 0 : 1) : -1;
	}

	private static boolean isCarriedKind(ContainerKey key) {
		// The ender chest and any key with an inventory slot count as carried kinds.
		return key.equals(ContainerKey.ENDER_CHEST) || key.inventorySlot() >= 0;
	}

	/**
	 * Ends a press: after a drag it drops the header at the preview's gap, otherwise a release on
	 * the same header outside its tools toggles it.
	 */
	private static void release(Layout layout, Press press, MouseButtonEvent event) {
		Drag dragged = drag;
		if (dragged != null) {
			// A drop where the header started sends nothing and only lets the header glide back.
			Preview preview = preview(layout.columns(), dragged);
			if (preview != null && preview.gap() != preview.original()) {
				boolean carried = isCarriedKind(dragged.key());
				// The favorite of the same kind right below the gap, if any.
				Optional<ContainerKey> before = preview.rows().subList(preview.gap() + 1, preview.rows().size()).stream()
					.filter(row -> row instanceof ContainerHeader)
					.findFirst()
					.map(row -> ((ContainerHeader) row).match().section().key())
					.filter(key -> favorites().contains(key) && isCarriedKind(key) == carried);
				ClientPlayNetworking.send(new MoveFavoritePayload(dragged.key(), before));
				List<ContainerKey> moved = new ArrayList<>(favorites);
				moved.remove(dragged.key());
				// With no favorite below the gap, a carried favorite goes after the last carried
				// one and any other goes to the end; for [E, A, B] with placed A dragged to the
				// bottom, moved is [E, B], end is 2, and the result is [E, B, A].
				int end = carried ? (int) moved.stream().filter(ItemPanel::isCarriedKind).count() : moved.size();
				moved.add(before.map(moved::indexOf).orElse(end), dragged.key());
				favorites = List.copyOf(moved);
				// Favorite lists already asked for predate this move.
				staleFavorites = listsAsked;
				updateMatching();
				refresh();
			}
			// The drop point becomes the dragged header's glide start, so it slides from the ghost
			// into its new row.
			GLIDE_Y.put(dragged.key(), (double) ghostY(layout, event.y(), dragged));
		} else if (rowAt(layout, event.x(), event.y()) instanceof ContainerHeader header
			&& header.match().section().key().equals(press.key()) && toolAt(layout, event.x()) == null) {
			toggleOpen(header.match().section());
		}
	}

	// The rows without the dragged section and with a gap where it would be dropped.
	private static @Nullable Preview preview(int columns, Drag dragged) {
		// Returns null when the dragged section is no favorite or not among the matching sections.
		List<Row> rows = new ArrayList<>();
		int original = -1;
		for (Match match : matching) {
			ItemListPayload.Section section = match.section();
			if (section.key().equals(dragged.key())) {
				// original is the index the dragged header would have among the remaining rows, or
				// -1 if it is no favorite.
				original = favoriteGroup(section) >= 0 ? rows.size() : -1;
			} else {
				addRows(rows, match, columns);
			}
		}
		if (original < 0) {
			return null;
		}
		boolean carried = isCarriedKind(dragged.key());
		int gap = original;
		// The gap goes before the first header of the same group whose middle lies at or below the
		// ghost's middle, or after the last such header and its open slot rows; headers at rows 0
		// and 2 with a slot row between them and a center of 1.8 give end 1, then 2, then a stop
		// at 2.
		if (!Double.isNaN(dragCenterRow)) {
			int end = -1;
			for (int index = 0; index < rows.size(); index++) {
				if (rows.get(index) instanceof ContainerHeader header
					&& favoriteGroup(header.match().section()) == (carried ? 0 : 1)) {
					if (index + 0.5 >= dragCenterRow) {
						end = index;
						break;
					}
					end = index + 1;
				} else if (end == index && rows.get(index) instanceof SlotRow) {
					end = index + 1;
				}
			}
			// With no header of the same group the gap stays where the header was.
			gap = end < 0 ? original : end;
		}
		rows.add(gap, new DropGap());
		return new Preview(rows, gap, original);
	}

	private static int ghostY(Layout layout, double mouseY, Drag dragged) {
		// The ghost follows the mouse but stays inside the visible list, from its first row's top
		// to its last row's top.
		return Math.clamp(
			(int) Math.round(mouseY) - dragged.grabOffset(),
			layout.listY(), layout.listY() + (layout.visibleRows() - 1) * CELL);
	}

	private static void scrollWhileDragging(Layout layout, List<Row> rows, int mouseY) {
		// Scrolls one row at most every DRAG_SCROLL_MILLIS while the mouse is in the top half of
		// the first visible row or below the middle of the last, and only while there is more list
		// that way.
		long now = Util.getMillis();
		if (now - lastDragScroll < DRAG_SCROLL_MILLIS) {
			return;
		}
		if (mouseY < layout.listY() + CELL / 2 && firstRow > 0) {
			firstRow--;
			lastDragScroll = now;
		} else if (mouseY > layout.listY() + (layout.visibleRows() - 1) * CELL + CELL / 2
			&& firstRow + layout.visibleRows() < rows.size()) {
			firstRow++;
			lastDragScroll = now;
		}
	}

	private static Object glideKey(Row row) {
		// Headers glide by key and slot rows by key and first slot; DropGap has no components, so
		// every gap equals every other and they share one glide entry.
		return switch (row) {
			case ContainerHeader header -> header.match().section().key();
			case SlotRow slots -> new SlotRef(slots.section().key(), slots.firstSlot());
			case DropGap gap -> gap;
		};
	}

	private static void drawGhost(Font font, GuiGraphicsExtractor graphics, Layout layout, Drag dragged, int mouseY) {
		matching.stream().filter(match -> match.section().key().equals(dragged.key())).findFirst().ifPresent(match -> {
			int y = ghostY(layout, mouseY, dragged);
			int x = layout.listX();
			int end = x + layout.listWidth();
			// A shadow under the dragged header and an outline around it.
			graphics.fill(x + 2, y + 2, end + 2, y + CELL + 1, GHOST_SHADOW_COLOR);
			// Drawn unhovered and with an empty carried stack, so the ghost shows no refusal
			// colour and asks for no tooltip.
			drawContainerHeader(font, graphics, layout, y, match, false, ItemStack.EMPTY, 0, 0);
			graphics.fill(x, y, end, y + 1, GHOST_OUTLINE_COLOR);
			graphics.fill(x, y + CELL - 1, end, y + CELL, GHOST_OUTLINE_COLOR);
			graphics.fill(x, y, x + 1, y + CELL, GHOST_OUTLINE_COLOR);
			graphics.fill(end - 1, y, end, y + CELL, GHOST_OUTLINE_COLOR);
		});
	}

	private static void drawGap(GuiGraphicsExtractor graphics, Layout layout, int y) {
		int x = layout.listX();
		int end = x + layout.listWidth();
		graphics.fill(x, y, end, y + CELL - 1, GAP_COLOR);
		graphics.fill(x, y, end, y + 1, GAP_EDGE_COLOR);
		graphics.fill(x, y + CELL - 2, end, y + CELL - 1, GAP_EDGE_COLOR);
	}

	private static void startRename(AbstractContainerScreen<?> window, EditBox box, ItemListPayload.Section section) {
		// nameBefore lets finishRename send only a real change.
		renaming = section.key();
		nameBefore = section.name().getString();
		box.setValue(nameBefore);
		// Cursor at the end and highlight at the start together select the whole text.
		box.moveCursorToEnd(false);
		// The whole name starts selected.
		box.setHighlightPos(0);
		box.setVisible(true);
		window.setFocused(box);
	}

	private static void finishRename(AbstractContainerScreen<?> window, boolean commit) {
		// Does nothing when no rename is open; otherwise hides the field, drops its focus, and
		// sends the name only when committing a changed value.
		ContainerKey key = renaming;
		EditBox box = renameBox;
		if (key == null || box == null) {
			return;
		}
		renaming = null;
		box.setVisible(false);
		if (window.getFocused() == box) {
			window.setFocused(null);
		}
		if (commit && !box.getValue().equals(nameBefore)) {
			ClientPlayNetworking.send(new RenamePayload(key, box.getValue()));
			refresh();
		}
	}

	// Placed again every frame over the renamed section's header.
	private static void placeRenameBox(AbstractContainerScreen<?> window, String windowName, EditBox box) {
		// Runs every frame before drawing while a rename is open.
		ContainerKey key = renaming;
		if (key == null) {
			return;
		}
		Layout layout = layout(window, windowName);
		List<Row> rows = layout == null ? List.of() : rows(layout.columns());
		for (int onScreen = 0; layout != null && onScreen < layout.visibleRows() && firstRow + onScreen < rows.size(); onScreen++) {
			if (rows.get(firstRow + onScreen) instanceof ContainerHeader header && header.match().section().key().equals(key)) {
				// The field starts past the sign and the icon and ends before the header tools,
				// over the name and preview.
				int x = layout.listX() + SIGN_WIDTH + ITEM_SIZE + 1;
				int end = layout.listX() + layout.listWidth() - toolsWidth(layout);
				box.setRectangle(Math.max(0, end - x), ITEM_SIZE, x, layout.listY() + onScreen * CELL + 1);
				return;
			}
		}
		// The section scrolled away or closed: nothing is left of this field.
		finishRename(window, true);
	}

	// The creative screen's cursor stack is sent along with the click.
	private static Optional<ItemStack> creativeCursor(AbstractContainerScreen<?> window) {
		// The copy sent keeps the message apart from later changes to the carried stack.
		return window instanceof CreativeModeInventoryScreen
			? Optional.of(window.getMenu().getCarried().copy())
			: Optional.empty();
	}

	private static void clickSlot(AbstractContainerScreen<?> window, SlotRow row, int column, MouseButtonEvent event) {
		// The last row of a section may be short; a column past its last slot is ignored.
		int slot = row.firstSlot() + column;
		if (slot >= row.section().slots().size()) {
			return;
		}
		SlotClickPayload.Click click;
		if (event.hasShiftDown()) {
			click = SlotClickPayload.Click.SHIFT;
		} else if (event.button() == 1) {
			click = SlotClickPayload.Click.LEFT;
		} else {
			click = SlotClickPayload.Click.RIGHT;
		}
		SlotRef start = new SlotRef(row.section().key(), slot);
		GesturePayload.Gesture gesture = gestureFor(window, row.section(), click, event.button());
		// The start slot counts as passed, so continueGesture does not send it again.
		gesturing = gesture == null ? null : new Gesture(gesture, event.button(), start, new HashSet<>(Set.of(start)));
		if (gesture != GesturePayload.Gesture.COLLECT) {
			// A collect waits until the mouse reaches a second slot or is released.
			ClientPlayNetworking.send(new SlotClickPayload(start.key(), slot, click, creativeCursor(window)));
			refresh();
		}
	}

	private static GesturePayload.@Nullable Gesture gestureFor(AbstractContainerScreen<?> window, ItemListPayload.Section section, SlotClickPayload.Click click, int button) {
		// No gestures in the creative screen, without server support or inside a bundle; shift
		// with button 1 moves, and with a carried stack a left click collects and a right click
		// spreads.
		if (!mayGesture(window) || section.bundleFree() >= 0) {
			return null;
		}
		boolean carries = !window.getMenu().getCarried().isEmpty();
		return switch (click) {
			case SlotClickPayload.Click.SHIFT -> button == 1 ? GesturePayload.Gesture.MOVE : null;
			case SlotClickPayload.Click.LEFT -> carries ? GesturePayload.Gesture.COLLECT : null;
			case SlotClickPayload.Click.RIGHT -> carries ? GesturePayload.Gesture.SPREAD : null;
		};
	}

	private static boolean mayGesture(AbstractContainerScreen<?> window) {
		return !(window instanceof CreativeModeInventoryScreen) && ClientPlayNetworking.canSend(GesturePayload.TYPE);
	}

	private static void continueGesture(Layout layout, Gesture gesture, MouseButtonEvent event) {
		// A move only goes on while shift is held.
		if (gesture.gesture() == GesturePayload.Gesture.MOVE && !event.hasShiftDown()
			|| !(rowAt(layout, event.x(), event.y()) instanceof SlotRow row) || row.section().bundleFree() >= 0) {
			return;
		}
		int slot = row.firstSlot() + layout.columnAt(event.x());
		if (slot >= row.section().slots().size() || !gesture.passed().add(new SlotRef(row.section().key(), slot))) {
			return;
		}
		if (gesture.gesture() == GesturePayload.Gesture.COLLECT && gesture.passed().size() == 2) {
			// On reaching a second slot, the start slot of a collect goes out too.
			ClientPlayNetworking.send(new GesturePayload(gesture.start().key(), gesture.start().slot(), GesturePayload.Gesture.COLLECT));
		}
		ClientPlayNetworking.send(new GesturePayload(row.section().key(), slot, gesture.gesture()));
	}

	static void inventorySorted() {
		// Closes every inventory section; a list is asked for only if one is shown.
		if (OPEN.removeIf(key -> key.inventorySlot() >= 0) && shown != null) {
			refresh();
		}
	}

	private static void refresh() {
		// Which open keys survive the MAX_OPEN limit follows the set's iteration order.
		ticksToRefresh = REFRESH_TICKS;
		listsAsked++;
		ClientPlayNetworking.send(new RequestListPayload(OPEN.stream().limit(RequestListPayload.MAX_OPEN).toList()));
	}

	private static boolean isOnButton(List<Button> buttons, MouseButtonEvent event) {
		// Only button 1 counts, and only on visible, active buttons.
		return event.button() == 1 && buttons.stream()
			.anyMatch(button -> button.visible && button.active && button.isMouseOver(event.x(), event.y()));
	}

	private static boolean isOnMarkerWithOtherButton(Button listOff, MouseButtonEvent event) {
		return listOff.visible && listOff.isMouseOver(event.x(), event.y()) && event.button() != 1;
	}

	private static void giveHint(Button button, String key) {
		// Hints are set when the button is made, using the hint setting and delay as they are at
		// that moment.
		if (ClientSettings.showsHints()) {
			button.setTooltip(Tooltip.create(Component.translatable(key)));
			button.setTooltipDelay(Duration.ofMillis(ClientSettings.hintDelayMillis()));
		}
	}

	static List<Component> settingTooltip(Component state, String hintKey) {
		return List.of(state, Component.translatable(hintKey).withStyle(ChatFormatting.GRAY));
	}

	// With too few columns for both, the star gives way before the sort tool.
	static List<HeaderTool> headerTools(int columns, boolean star, boolean sort) {
		// For example, 3 columns with both tools wanted give only SORT, 4 columns give STAR then
		// SORT, and 2 columns give none.
		List<HeaderTool> tools = new ArrayList<>();
		if (star && (columns >= MIN_COLUMNS_WITH_BOTH_TOOLS || columns >= MIN_COLUMNS_WITH_TOOLS && !sort)) {
			tools.add(HeaderTool.STAR);
		}
		if (sort && columns >= MIN_COLUMNS_WITH_TOOLS) {
			tools.add(HeaderTool.SORT);
		}
		return tools;
	}

	private static List<HeaderTool> headerTools(Layout layout) {
		return headerTools(layout.columns(),
			ClientSettings.shows(ClientSettings.PanelButton.FAVORITE) && ClientPlayNetworking.canSend(ToggleFavoritePayload.TYPE),
			ClientSettings.shows(ClientSettings.PanelButton.SORT) && ClientPlayNetworking.canSend(SortPayload.TYPE));
	}

	private static int toolsWidth(Layout layout) {
		return headerTools(layout).size() * TOOL_WIDTH;
	}

	private static @Nullable HeaderTool toolAt(Layout layout, double mouseX) {
		// The tools sit at the list's right edge, TOOL_WIDTH each, in headerTools' order.
		List<HeaderTool> tools = headerTools(layout);
		double start = layout.listX() + layout.listWidth() - tools.size() * TOOL_WIDTH;
		// With two tools on a list from x 10 to 82, start is 58 and a mouse at 70 gives index (70
		// - 58) / 12 = 1, the sort tool; Math.min keeps the right edge on the last tool.
		return mouseX < start ? null
			: tools.get(Math.min(tools.size() - 1, (int) ((mouseX - start) / TOOL_WIDTH)));
	}

	private static List<ContainerKey> favorites() {
		// Without server support for favorites no section counts as favorite, so none can be
		// dragged and placeOf puts none in a favorite group.
		return ClientPlayNetworking.canSend(ToggleFavoritePayload.TYPE) ? favorites : List.of();
	}

	// Never for a bundle.
	private static boolean sortsOnOpening(ItemListPayload.Section section) {
		// Also decides the sort glyph's colour in drawTool.
		return Sorting.sortsOnOpening() && section.bundleFree() < 0;
	}

	static void drawTool(GuiGraphicsExtractor graphics, HeaderTool tool, int x, int y, boolean favorite, boolean auto) {
		// The room above the header's fill bar, 15 pixels, in which the glyph is centered
		// vertically.
		int space = CELL - FILL_BAR_HEIGHT - 1;
		switch (tool) {
			case STAR -> {
				StarGlyph.draw(graphics, x + (TOOL_WIDTH - StarGlyph.WIDTH - 1) / 2, y + (space - StarGlyph.HEIGHT) / 2, favorite);
			}
			case SORT ->
				SortGlyph.draw(graphics, x + (TOOL_WIDTH - SortGlyph.WIDTH - 1) / 2, y + (space - SortGlyph.HEIGHT) / 2, Sorting.color(auto), 0xFFFFFFFF);
		}
	}

	static void windowLeft() {
		// With remembering on, the search survives until now plus the remembered seconds; attach
		// checks that time on the next window.
		if (ClientSettings.remembersSearch()) {
			searchKeptUntil = Util.getMillis() + ClientSettings.rememberSeconds() * 1000L;
		} else {
			search = "";
		}
		firstRow = 0;
		OPEN.clear();
		trashed = ItemStack.EMPTY;
	}

	private static void placeWidgets(
		AbstractContainerScreen<?> window,
		String windowName,
		EditBox searchBox,
		Button clear,
		Button remember,
		Button settings,
		Button radius,
		Button returning,
		Button auto,
		Button trashButton
	) {
		// Places the search row and the tool bar for this frame, hiding them all when the panel
		// has no layout.
		Layout layout = layout(window, windowName);
		ItemListPayload list = shown;
		searchBox.setVisible(layout != null);
		if (layout == null) {
			List.of(clear, remember, settings, radius, returning, auto, trashButton).forEach(button -> button.visible = false);
			searchBox.setFocused(false);
			return;
		}
		int searchY = layout.y() + PADDING;
		// The search row is laid out from the left: settings button, search box, then remember and
		// clear from the right edge.
		int searchX = layout.listX();
		settings.visible = ClientSettings.shows(ClientSettings.PanelButton.SETTINGS);
		if (settings.visible) {
			settings.setRectangle(SEARCH_HEIGHT, SEARCH_HEIGHT, searchX, searchY);
			searchX += SEARCH_HEIGHT + SEARCH_GAP;
		}
		// The room left for remember and clear keeps at least one SEARCH_HEIGHT for the search box
		// itself.
		keepFitting(
			Map.of(remember, ClientSettings.PanelButton.REMEMBER, clear, ClientSettings.PanelButton.CLEAR),
			List.of(remember, clear), SEARCH_HEIGHT + SEARCH_GAP, layout.listX() + layout.listWidth() - searchX - SEARCH_HEIGHT);
		int searchEnd = layout.listX() + layout.listWidth();
		for (Button button : List.of(remember, clear)) {
			if (button.visible) {
				searchEnd -= SEARCH_HEIGHT;
				button.setRectangle(SEARCH_HEIGHT, SEARCH_HEIGHT, searchEnd, searchY);
				searchEnd -= SEARCH_GAP;
			}
		}
		int searchWidth = Math.max(0, searchEnd - searchX);
		boolean resized = searchBox.getWidth() != searchWidth;
		searchBox.setRectangle(searchWidth, SEARCH_HEIGHT, searchX, searchY);
		// The hint is only shown when it fits whole.
		searchBox.setHint(searchBox.getInnerWidth() >= Minecraft.getInstance().font.width(SEARCH_HINT) ? SEARCH_HINT : Component.empty());
		if (resized) {
			// Moving the cursor away and back scrolls the text to fit the new width.
			int cursor = searchBox.getCursorPosition();
			searchBox.moveCursorToStart(false);
			searchBox.moveCursorTo(cursor, false);
		}
		// Trash is offered only when the server accepts it and never in the creative screen.
		boolean trash = ClientPlayNetworking.canSend(TrashPayload.TYPE)
			&& !(window instanceof CreativeModeInventoryScreen);
		Map<Button, ClientSettings.PanelButton> toolBar = Map.of(
			trashButton, ClientSettings.PanelButton.TRASH,
			returning, ClientSettings.PanelButton.PUT_BACK,
			auto, ClientSettings.PanelButton.AUTO,
			radius, ClientSettings.PanelButton.RADIUS);
		// Each tool button needs BUTTON_HEIGHT + BUTTON_GAP, and the extra gap in the room covers
		// the last one needing none; 4 columns give 72 + 2 = 74, room for 3, so trash is hidden
		// first.
		keepFitting(toolBar, trash ? List.of(trashButton, returning, auto, radius) : List.of(returning, auto, radius),
			BUTTON_HEIGHT + BUTTON_GAP, layout.listWidth() + BUTTON_GAP);
		trashButton.visible &= trash;
		for (Button button : List.of(radius, returning, auto, trashButton)) {
			// Tool bar buttons wait for a list, since their labels and states come from it.
			button.visible = button.visible && list != null;
		}
		// The radius button at the left, trash and auto at the right, the return button filling the rest.
		int toolBarY = layout.toolBarY();
		int returnX = layout.listX();
		int returnEnd = layout.listX() + layout.listWidth();
		if (radius.visible) {
			radius.setRectangle(BUTTON_HEIGHT, BUTTON_HEIGHT, returnX, toolBarY);
			returnX += BUTTON_HEIGHT + BUTTON_GAP;
		}
		for (Button button : List.of(trashButton, auto)) {
			if (button.visible) {
				returnEnd -= BUTTON_HEIGHT;
				button.setRectangle(BUTTON_HEIGHT, BUTTON_HEIGHT, returnEnd, toolBarY);
				returnEnd -= BUTTON_GAP;
			}
		}
		returning.setRectangle(Math.max(0, returnEnd - returnX), BUTTON_HEIGHT, returnX, toolBarY);
		// The return button shows how many loans can be returned and is active only when there is
		// at least one.
		int taken = list == null ? 0 : list.returnable();
		returning.active = taken > 0;
		returning.setMessage(taken > 0
			? Component.translatable("nonsuckingchestaccess.return.button_count", taken)
			: Component.translatable("nonsuckingchestaccess.return.button"));
	}

	// Hides the wanted buttons that don't fit, earliest in the give-way order first.
	private static void keepFitting(Map<Button, ClientSettings.PanelButton> settings, List<Button> giveWayOrder, int widthEach, int room) {
		// Buttons switched off in the settings get index -1, which is below any leftOut, so they
		// are hidden too.
		List<Button> wanted = giveWayOrder.stream().filter(button -> ClientSettings.shows(settings.get(button))).toList();
		// Two wanted buttons with room 30 and 20 each fit one, so leftOut is 1 and the first
		// wanted button gives way.
		int leftOut = Math.max(0, wanted.size() - Math.max(0, room) / widthEach);
		giveWayOrder.forEach(button -> button.visible = wanted.indexOf(button) >= leftOut);
	}

	private static void placeListOffMarker(AbstractContainerScreen<?> window, String windowName, Button listOff) {
		// Visible exactly while the list is off in this window, centered above the window and
		// above the creative tabs, not above the screen's top.
		listOff.visible = !ClientSettings.listsIn(windowName);
		AbstractContainerScreenAccessor position = (AbstractContainerScreenAccessor) window;
		int above = window instanceof CreativeModeInventoryScreen ? CREATIVE_TAB_HEIGHT : 0;
		listOff.setPosition(position.getLeftPos() + (position.getImageWidth() - ITEM_SIZE) / 2,
			Math.max(0, position.getTopPos() - above - SEARCH_GAP - ITEM_SIZE));
	}

	private static boolean showsScaleNotice(Minecraft client, AbstractContainerScreen<?> window, String windowName) {
		// The notice needs it to be unclosed and turned on, a scale above the smallest step, the
		// list on, and the panel not hidden by the recipe book; then it shows when no column fits
		// or the panel is cramped.
		boolean bookOpen = isRecipeBookOpen(window);
		if (scaleNoticeClosed || !ClientSettings.showsScaleNotice() || client.getWindow().getGuiScale() <= scaleStep(client)
			|| !ClientSettings.listsIn(windowName) || bookOpen && ClientSettings.hidesWithRecipeBook()) {
			return false;
		}
		Layout layout = layout(window, windowName);
		return layout == null || isCramped(layout.columns());
	}

	private static int scaleStep(Minecraft client) {
		// With the Unicode font forced, scales are stepped by 2, otherwise by 1; the same value is
		// the lowest scale the notice offers.
		return client.options.forceUnicodeFont().get() ? 2 : 1;
	}

	private static boolean isCramped(int columns) {
		// With a column setting of 4 and 4 fitting columns the panel is not cramped, since it
		// could not get wider anyway.
		return columns <= CRAMPED_COLUMNS && columns < ClientSettings.maxColumns();
	}

	// The largest smaller GUI scale at which the panel is no longer cramped.
	private static int roomierScale(Minecraft client, AbstractContainerScreen<?> window) {
		// Tries each smaller scale and stops at the first where the panel fits more than
		// CRAMPED_COLUMNS or its column setting.
		int imageWidth = ((AbstractContainerScreenAccessor) window).getImageWidth();
		boolean bookOpen = isRecipeBookOpen(window);
		int step = scaleStep(client);
		int scale;
		// If every tried scale is cramped the loop ends at the step itself, so with scale 4 and
		// step 1 the result falls to 1.
		for (scale = client.getWindow().getGuiScale() - step; scale > scaleStep(client); scale -= step) {
			// For a window 176 wide on 1920 pixels at scale 3, the width is 640, the room left is
			// 232, and fittingColumns(228) gives 12.
			int screenWidth = (int) Math.ceil((double) client.getWindow().getWidth() / scale);
			int right = bookOpen
				? Math.min(windowLeftBesideBook(screenWidth, imageWidth), recipeBookEdge(screenWidth))
				: (screenWidth - imageWidth) / 2;
			if (!isCramped(fittingColumns(right - GAP_TO_SCREEN_EDGE))) {
				break;
			}
		}
		return scale;
	}

	private static int windowLeftBesideBook(int screenWidth, int imageWidth) {
		// Below RECIPE_BOOK_BESIDE_MIN_WIDTH the window stays centered; from there on it is pushed
		// right of the book.
		return screenWidth >= RECIPE_BOOK_BESIDE_MIN_WIDTH
			? RECIPE_BOOK_WINDOW_LEFT + (screenWidth - imageWidth - RECIPE_BOOK_WINDOW_ROOM) / 2
			: (screenWidth - imageWidth) / 2;
	}

	private static void placeScaleNotice(Minecraft client, AbstractContainerScreen<?> window, String windowName,
										 Button noticeButton, Button closeNotice) {
		// The buttons sit centered above the window, low enough that the two text lines fit above
		// them.
		boolean shown = showsScaleNotice(client, window, windowName);
		noticeButton.visible = shown;
		closeNotice.visible = shown;
		if (!shown) {
			return;
		}
		Component label = Component.translatable("nonsuckingchestaccess.gui_scale.button",
			roomierScale(client, window));
		noticeButton.setMessage(label);
		noticeButton.setWidth(client.font.width(label) + PADDING * 2);
		int width = noticeButton.getWidth() + SEARCH_GAP + closeNotice.getWidth();
		int x = (window.width - width) / 2;
		int above = window instanceof CreativeModeInventoryScreen ? CREATIVE_TAB_HEIGHT : 0;
		// Above the window, leaving room for the two notice lines drawn above the buttons.
		int y = Math.max(GAP_TO_SCREEN_EDGE + 2 * client.font.lineHeight + GAP_TO_SCREEN_EDGE,
			((AbstractContainerScreenAccessor) window).getTopPos() - above - SEARCH_GAP - noticeButton.getHeight());
		noticeButton.setPosition(x, y);
		closeNotice.setPosition(x + noticeButton.getWidth() + SEARCH_GAP, y);
	}

	private static void drawScaleNotice(Minecraft client, AbstractContainerScreen<?> window, String windowName,
										GuiGraphicsExtractor graphics, Button noticeButton) {
		// The two text lines are drawn just above the notice button, the message over the settings
		// hint.
		if (!showsScaleNotice(client, window, windowName)) {
			return;
		}
		int noticeTop = noticeButton.getY() - PADDING;
		int hintY = noticeTop - client.font.lineHeight;
		graphics.centeredText(client.font, Component.translatable(isRecipeBookOpen(window)
				? "nonsuckingchestaccess.gui_scale.notice.recipe_book" : "nonsuckingchestaccess.gui_scale.notice"),
			window.width / 2, hintY - client.font.lineHeight, NOTICE_COLOR);
		graphics.centeredText(client.font, Component.translatable("nonsuckingchestaccess.gui_scale.notice.settings"),
			window.width / 2, hintY, NOTICE_HINT_COLOR);
	}

	private static void openRadius(Minecraft client, Screen screen) {
		ItemListPayload list = shown;
		// Without a list there is no radius to start from, so the button does nothing.
		if (list != null) {
			leaveWindowFor(client, screen, back -> new RadiusScreen(list.radius(), back));
		}
	}

	private static void leaveWindowFor(Minecraft client, Screen screen, Function<@Nullable Screen, Screen> next) {
		// From an inventory screen, the next screen leads back to the survival inventory.
		InventoryScreen inventory = screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen
			? new InventoryScreen(client.player) : null;
		// The container is closed before the next screen opens; that screen gets the inventory, or
		// null, to return to.
		client.player.closeContainer();
		Windows.open(next.apply(inventory));
	}

	private static void updateMatching() {
		ItemListPayload list = shown;
		// An empty search keeps all sections and their kinds in server order.
		wanted = search.strip().toLowerCase(Locale.ROOT);
		if (list == null) {
			matching = List.of();
		} else {
			// A section matches by its name, its English name, any of its kinds, or an item taken
			// from it; the sort is stable, so sections of one group keep the server's order apart
			// from favorite indices.
			matching = list.sections().stream()
				.filter(section -> wanted.isEmpty()
					|| contains(section.name().getString())
					|| contains(EnglishNames.of(section.name()))
					|| section.kinds().stream().anyMatch(ItemPanel::matchesSearch)
					|| list.taken().stream().anyMatch(taken -> taken.key().equals(section.key()) && matchesSearch(taken.item())))
				// Matching kinds come first in the preview.
				.map(section -> new Match(section, wanted.isEmpty()
					? section.kinds()
					: section.kinds().stream().sorted(Comparator.comparing(kind -> !matchesSearch(kind))).toList()))
				.sorted(Comparator.comparingInt(match -> placeOf(match.section())))
				.toList();
		}
	}

	// Sort key: the group times GROUP_SIZE plus the place among the favorites.
	private static int placeOf(ItemListPayload.Section section) {
		// Groups: 0 placed favorites when they come first, 1 carried favorites, 2 other carried
		// sections, 3 placed favorites otherwise, 4 the rest; a placed favorite at index 2 in
		// group 3 gets 3 * 1048576 + 2 = 3145730.
		int favorite = favorites().indexOf(section.key());
		// The ender chest counts as carried only while it is a favorite.
		boolean portable = section.inInventory()
			|| favorite >= 0 && section.key().equals(ContainerKey.ENDER_CHEST);
		int group;
		if (portable) {
			group = favorite >= 0 ? 1 : 2;
		} else if (favorite >= 0) {
			group = ClientSettings.placedFavoritesFirst() ? 0 : 3;
		} else {
			group = 4;
		}
		return group * GROUP_SIZE + Math.max(0, favorite);
	}

	private static boolean matchesSearch(ItemStack item) {
		// Empty stacks never match; otherwise the hover name, the English item name or the
		// registry path is checked against the search.
		return !item.isEmpty()
			&& (contains(item.getHoverName().getString())
			|| contains(EnglishNames.of(item.getItemName()))
			|| BuiltInRegistries.ITEM.getKey(item.getItem()).getPath().contains(wanted));
	}

	private static boolean contains(@Nullable String name) {
		// wanted is already lowercase, so lowering the name makes the check case-blind.
		return name != null && name.toLowerCase(Locale.ROOT).contains(wanted);
	}

	private static boolean isSlotButton(MouseButtonEvent event) {
		return event.button() == 1 || event.button() == 3;
	}

	private static List<Row> rows(int columns) {
		// While dragging, the preview replaces the rows; if there is no preview, the plain rows
		// are used.
		Drag dragged = drag;
		Preview preview = dragged == null ? null : preview(columns, dragged);
		if (preview != null) {
			return preview.rows();
		}
		List<Row> rows = new ArrayList<>();
		matching.forEach(match -> addRows(rows, match, columns));
		return rows;
	}

	private static void addRows(List<Row> rows, Match match, int columns) {
		ItemListPayload.Section section = match.section();
		// Every section gets a header; open sections add one slot row per column count, so 27
		// slots at 4 columns give rows starting at 0, 4, ..., 24, seven in all.
		rows.add(new ContainerHeader(match));
		if (OPEN.contains(section.key())) {
			for (int first = 0; first < section.slots().size(); first += columns) {
				rows.add(new SlotRow(section, first));
			}
		}
	}

	private static @Nullable Row rowAt(Layout layout, double mouseX, double mouseY) {
		// Turns the on-screen row under the mouse into a row of the whole list, or null outside
		// the rows.
		int onScreen = layout.rowAt(mouseX, mouseY);
		List<Row> rows = rows(layout.columns());
		return onScreen >= 0 && firstRow + onScreen < rows.size() ? rows.get(firstRow + onScreen) : null;
	}

	private static @Nullable Layout layout(AbstractContainerScreen<?> window, String windowName) {
		// Null when the list is off here, when the recipe book is open and hides the panel, or
		// when no column fits.
		if (!ClientSettings.listsIn(windowName)) {
			return null;
		}
		AbstractContainerScreenAccessor position = (AbstractContainerScreenAccessor) window;
		// The panel ends left of the window, or left of an open recipe book.
		int right = position.getLeftPos();
		if (isRecipeBookOpen(window)) {
			if (ClientSettings.hidesWithRecipeBook()) {
				return null;
			}
			// With the book open, the panel ends left of whichever lies further left, the window
			// or the book's tabs.
			right = Math.min(right, recipeBookEdge(window.width));
		}
		right -= GAP_TO_WINDOW;
		int columns = Math.min(ClientSettings.maxColumns(), fittingColumns(right));
		if (columns < 1) {
			return null;
		}
		int visibleRows = (position.getImageHeight() - PADDING * 2 - SEARCH_HEIGHT - SEARCH_GAP) / CELL;
		// x is chosen so that right() lands exactly on right; a window 166 high gives (166 - 8 -
		// 18 - 2) / 18 = 7 visible rows.
		return new Layout(right - PADDING * 2 - columns * CELL, position.getTopPos(), columns, visibleRows, ClientSettings.showsToolBar());
	}

	// The left edge of the recipe book, including its tabs.
	private static int recipeBookEdge(int screenWidth) {
		// The book is centered on the screen and, on wide screens, shifted left by
		// RECIPE_BOOK_SHIFT.
		int bookLeft = (screenWidth - RecipeBookComponent.IMAGE_WIDTH) / 2 - (screenWidth >= RECIPE_BOOK_BESIDE_MIN_WIDTH ? RECIPE_BOOK_SHIFT : 0);
		return bookLeft - RECIPE_BOOK_TAB_REACH;
	}

	private static int fittingColumns(int right) {
		// For a right edge at 100 this is (100 - 4 - 8) / 18 = 4 columns.
		return (right - GAP_TO_SCREEN_EDGE - PADDING * 2) / CELL;
	}

	private static boolean isRecipeBookOpen(AbstractContainerScreen<?> window) {
		// Only screens with a recipe book can have it open.
		return window instanceof AbstractRecipeBookScreen<?> recipeBookScreen
			&& ((AbstractRecipeBookScreenAccessor) recipeBookScreen).getRecipeBookComponent().isVisible();
	}

	private static void draw(Minecraft client, AbstractContainerScreen<?> window, String windowName, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		Layout layout = layout(window, windowName);
		ItemListPayload list = shown;
		if (layout == null) {
			return;
		}
		// The frame is drawn even before a list arrives, so the panel holds its place while
		// loading.
		PanelStyle.drawFrame(graphics, layout.x(), layout.top(), layout.right(), layout.bottom());
		if (list == null) {
			return;
		}
		Font font = client.font;
		if (matching.isEmpty()) {
			// No containers at all reads differently from none matching the search.
			Component message = list.sections().isEmpty()
				? Component.translatable("nonsuckingchestaccess.panel.empty", list.radius())
				: Component.translatable("nonsuckingchestaccess.panel.no_match");
			int y = layout.listY();
			for (FormattedCharSequence line : font.split(message, layout.listWidth())) {
				graphics.text(font, line, layout.listX(), y, PanelStyle.TEXT_COLOR, false);
				y += font.lineHeight;
			}
			// Nothing can be hovered in the message, so the header hint starts over.
			headerHint.ready(null);
			return;
		}
		Drag dragged = drag;
		if (dragged != null) {
			boolean beside = mouseX < layout.listX() || mouseX >= layout.listX() + layout.listWidth();
			// With the ghost at listY + 27 and firstRow 2, the center row is 2 + (27 + 9) / 18 =
			// 4.0.
			dragCenterRow = beside ? Double.NaN
				: firstRow + (ghostY(layout, mouseY, dragged) + (double) CELL / 2 - layout.listY()) / CELL;
		}
		List<Row> rows = rows(layout.columns());
		if (dragged != null) {
			// The scroll happens before the clamp, so firstRow is valid for the rows drawn this
			// frame.
			scrollWhileDragging(layout, rows, mouseY);
		}
		firstRow = Math.clamp(firstRow, 0, Math.max(0, rows.size() - layout.visibleRows()));
		// Nothing counts as hovered while rows glide.
		boolean gliding = dragged != null || !GLIDE_Y.isEmpty();
		int hovered = gliding ? -1 : layout.rowAt(mouseX, mouseY);
		ItemStack carried = window.getMenu().getCarried();
		long now = Util.getMillis();
		// At a 16 ms frame the step is 1 - e^(-16/60), about 0.23 of each row's remaining
		// distance.
		double step = 1 - Math.exp(-(now - lastGlide) / GLIDE_MILLIS);
		lastGlide = now;
		boolean moving = false;
		int top = layout.listY();
		int bottom = top + layout.visibleRows() * CELL;
		graphics.enableScissor(layout.listX(), top, layout.listX() + layout.listWidth(), bottom);
		for (int index = 0; index < rows.size(); index++) {
			Row row = rows.get(index);
			int target = top + (index - firstRow) * CELL;
			int y = target;
			if (gliding) {
				// Each row moves a part of the way to its target every frame.
				double from = GLIDE_Y.getOrDefault(glideKey(row), (double) target);
				// Within half a pixel a row snaps to its target, so gliding comes to an end.
				double glided = Math.abs(target - from) < 0.5 ? target : from + (target - from) * step;
				GLIDE_Y.put(glideKey(row), glided);
				moving |= glided != target;
				y = (int) Math.round(glided);
			}
			// Rows fully outside the list are skipped for drawing only; their glide positions are
			// already updated.
			if (y <= top - CELL || y >= bottom) {
				continue;
			}
			int onScreen = index - firstRow;
			boolean rowHovered = onScreen == hovered;
			int hoveredColumn = rowHovered ? layout.columnAt(mouseX) : -1;
			switch (row) {
				case ContainerHeader header ->
					drawContainerHeader(font, graphics, layout, y, header.match(), rowHovered, carried, mouseX, mouseY);
				case SlotRow rowOfSlots ->
					drawSlots(client, graphics, layout, y, rowOfSlots, hoveredColumn, carried, mouseX, mouseY);
				case DropGap gap -> drawGap(graphics, layout, y);
			}
		}
		graphics.disableScissor();
		// Once no row moves and no drag is running, glide data is dropped and hovering works
		// again.
		if (dragged == null && !moving) {
			GLIDE_Y.clear();
		}
		// The hints start over whenever the mouse leaves the kind of row they belong to.
		if (hovered < 0 || firstRow + hovered >= rows.size() || !(rows.get(firstRow + hovered) instanceof ContainerHeader)) {
			headerHint.ready(null);
		}
		if (hovered < 0 || firstRow + hovered >= rows.size() || !(rows.get(firstRow + hovered) instanceof SlotRow)) {
			itemHint.ready(null);
		}
		if (dragged != null) {
			drawGhost(font, graphics, layout, dragged, mouseY);
		}
	}

	private static void drawContainerHeader(Font font, GuiGraphicsExtractor graphics, Layout layout, int y, Match match, boolean hovered, ItemStack carried, int mouseX, int mouseY) {
		ItemListPayload.Section section = match.section();
		int x = layout.listX();
		int end = x + layout.listWidth();
		List<HeaderTool> tools = headerTools(layout);
		int right = end - tools.size() * TOOL_WIDTH;
		int iconX = x + SIGN_WIDTH;
		boolean bundle = section.bundleFree() >= 0;
		boolean refuses = refuses(section, carried);
		boolean favorite = favorites().contains(section.key());
		// Tools react to hovering only with an empty cursor, since a click with a carried stack
		// stores it instead.
		HeaderTool hoveredTool = hovered && carried.isEmpty() ? toolAt(layout, mouseX) : null;
		drawHeaderBackground(graphics, layout, y, hovered, section.inInventory());
		String marker = OPEN.contains(section.key()) ? "-" : "+";
		graphics.text(font, marker, x + 2, y + (CELL - font.lineHeight) / 2 + 1, PanelStyle.TEXT_COLOR, false);
		graphics.item(section.icon(), iconX, y + 1);
		int nameX = iconX + ITEM_SIZE + 2;
		// As many preview items as fit in the space before the tools, minus one item's room for
		// the name, and at most MAX_PREVIEW: 70 pixels give 70 / 16 - 1 = 3.
		int preview = Math.clamp((right - nameX) / ITEM_SIZE - 1, 0, Math.min(MAX_PREVIEW, match.preview().size()));
		int previewX = right - preview * ITEM_SIZE;
		for (int kind = 0; kind < preview; kind++) {
			graphics.item(match.preview().get(kind), previewX + kind * ITEM_SIZE, y + 1);
		}
		// The name is cut to fit before the preview items.
		String name = font.plainSubstrByWidth(section.name().getString(), Math.max(0, previewX - nameX - 2));
		graphics.text(font, name, nameX, y + (CELL - font.lineHeight) / 2 + 1, PanelStyle.TEXT_COLOR, false);
		for (int index = 0; index < tools.size(); index++) {
			int toolX = right + index * TOOL_WIDTH;
			drawTool(graphics, tools.get(index), toolX, y, favorite, sortsOnOpening(section));
			if (tools.get(index) == hoveredTool) {
				graphics.fill(toolX, y, toolX + TOOL_WIDTH, y + CELL - FILL_BAR_HEIGHT, HOVER_COLOR);
			}
		}
		// The fill bar along the header's bottom edge.
		int barTop = y + CELL - FILL_BAR_HEIGHT;
		// A bundle's bar shows used sixty-fourths, any other container its used slots out of all
		// slots.
		int filled = bundle ? SIXTY_FOURTHS - section.bundleFree() : section.used();
		int capacity = bundle ? SIXTY_FOURTHS : section.size();
		graphics.fill(x, barTop, end, y + CELL, PanelStyle.FILL_BACK_COLOR);
		// Used 9 of 27 on a 72-pixel list fills 24 pixels; Math.max keeps an empty capacity from
		// dividing by zero.
		graphics.fill(x, barTop, x + layout.listWidth() * filled / Math.max(1, capacity), y + CELL,
			refuses ? BLOCKED_BAR_COLOR : PanelStyle.FILL_COLOR);
		// A tooltip is shown only while this header is hovered and headerHint.ready says so for
		// this header and tool.
		if (!hovered || !headerHint.ready(new HeaderPart(section.key(), hoveredTool))) {
			return;
		}
		if (hoveredTool == HeaderTool.STAR) {
			graphics.setTooltipForNextFrame(font, settingTooltip(Component.translatable(favorite
					? "nonsuckingchestaccess.favorite.state_on" : "nonsuckingchestaccess.favorite.state_off"),
				"nonsuckingchestaccess.favorite.tooltip"), Optional.empty(), mouseX, mouseY);
		} else if (hoveredTool == HeaderTool.SORT) {
			graphics.setTooltipForNextFrame(font, Sorting.tooltip("nonsuckingchestaccess.sort.tooltip", sortsOnOpening(section)), Optional.empty(), mouseX, mouseY);
		} else {
			List<Component> lines = new ArrayList<>();
			lines.add(section.name());
			lines.add((bundle
				? Component.translatable("nonsuckingchestaccess.panel.bundle_fill", filled)
				: Component.translatable("nonsuckingchestaccess.panel.container_fill", section.used(), section.size()))
				.withStyle(ChatFormatting.GRAY));
			if (section.inInventory()) {
				lines.add(Component.translatable("nonsuckingchestaccess.panel.in_inventory").withStyle(ChatFormatting.AQUA));
				boolean renamable = !bundle && !section.key().equals(ContainerKey.ENDER_CHEST);
				lines.add(Component.translatable(renamable
					? "nonsuckingchestaccess.panel.held_shulker_hint" : "nonsuckingchestaccess.panel.held_hint")
					.withStyle(ChatFormatting.GRAY));
			} else {
				lines.add(Component.translatable(
					section.key().equals(ContainerKey.ENDER_CHEST)
						? "nonsuckingchestaccess.panel.ender_chest_hint" : "nonsuckingchestaccess.panel.container_hint",
					section.distance()
				).withStyle(ChatFormatting.GRAY));
			}
			if (refuses) {
				boolean shulkerBox = refusesAsShulkerBox(section, carried);
				lines.add(Component.translatable(
					shulkerBox ? "nonsuckingchestaccess.panel.no_shulker_box_inside" : "nonsuckingchestaccess.panel.does_not_fit"
				).withStyle(ChatFormatting.RED));
			}
			graphics.setTooltipForNextFrame(font, lines, Optional.empty(), mouseX, mouseY);
		}
	}

	// Whether the carried stack cannot go into this section.
	private static boolean refuses(ItemListPayload.Section section, ItemStack carried) {
		// A shulker box section refuses items that cannot go inside container items; a bundle
		// refuses items it cannot hold or that are heavier than its free room.
		if (refusesAsShulkerBox(section, carried)) {
			return true;
		}
		if (!carried.isEmpty() && section.bundleFree() >= 0) {
			if (!BundleContents.canItemBeInBundle(carried)) {
				return true;
			}
			// The weight of one item in sixty-fourths of a bundle, rounded up.
			int weight = (SIXTY_FOURTHS + carried.getMaxStackSize() - 1) / carried.getMaxStackSize();
			return weight > section.bundleFree();
		}
		return false;
	}

	private static boolean refusesAsShulkerBox(ItemListPayload.Section section, ItemStack carried) {
		// The section counts as a shulker box when its icon's block is one.
		return !carried.isEmpty()
			&& Block.byItem(section.icon().getItem()) instanceof ShulkerBoxBlock
			&& !carried.getItem().canFitInsideContainerItems();
	}

	private static void drawHeaderBackground(GuiGraphicsExtractor graphics, Layout layout, int y, boolean hovered, boolean held) {
		// Sections in the inventory use the bluish colours, others the plain header colours.
		int color = held
			? (hovered ? HELD_HEADER_HOVER_COLOR : HELD_HEADER_COLOR)
			: (hovered ? HEADER_HOVER_COLOR : PanelStyle.HEADER_COLOR);
		graphics.fill(layout.listX(), y, layout.listX() + layout.listWidth(), y + CELL - 1, color);
	}

	private static void drawSlots(Minecraft client, GuiGraphicsExtractor graphics, Layout layout, int y, SlotRow row, int hoveredColumn, ItemStack carried, int mouseX, int mouseY) {
		Font font = client.font;
		boolean refuses = refuses(row.section(), carried);
		List<ItemStack> slots = row.section().slots();
		boolean asked = false;
		// The loop also stops at the section's last slot, so a short last row draws fewer slots.
		for (int column = 0; column < layout.columns() && row.firstSlot() + column < slots.size(); column++) {
			int slot = row.firstSlot() + column;
			ItemStack stack = slots.get(slot);
			// An empty slot shows what was taken from it.
			ItemListPayload.Taken taken = stack.isEmpty() ? takenAt.get(new SlotRef(row.section().key(), slot)) : null;
			ItemStack item = taken == null ? stack : taken.item();
			int x = layout.listX() + column * CELL;
			PanelStyle.drawSlot(graphics, x, y);
			graphics.item(item, x + 1, y + 1);
			if (taken == null) {
				graphics.itemDecorations(font, stack, x + 1, y + 1);
			} else {
				// A placeholder shows the taken count as its stack text and is covered by a grey
				// overlay.
				graphics.itemDecorations(font, item, x + 1, y + 1, Integer.toString(taken.count()));
				graphics.fill(x + 1, y + 1, x + CELL - 1, y + CELL - 1, PLACEHOLDER_COLOR);
			}
			// A search dims every slot that does not match it.
			if (!wanted.isEmpty() && !matchesSearch(item)) {
				graphics.fill(x + 1, y + 1, x + CELL - 1, y + CELL - 1, DIM_COLOR);
			}
			// The blocked tint marks only empty slots, where the carried stack could go.
			if (refuses && stack.isEmpty()) {
				graphics.fill(x + 1, y + 1, x + CELL - 1, y + CELL - 1, BLOCKED_COLOR);
			}
			if (column == hoveredColumn) {
				asked = true;
				graphics.fill(x + 1, y + 1, x + CELL - 1, y + CELL - 1, HOVER_COLOR);
				// The hover key holds the slot's position and item, so moving to another slot or a
				// changed item counts as a new hover.
				boolean ready = itemHint.ready(item.isEmpty() ? null : List.of(x, y, item.getItem()));
				if (ready && taken != null) {
					showTakenTooltip(client, graphics, taken, mouseX, mouseY);
				} else if (ready) {
					graphics.setTooltipForNextFrame(font, stack, mouseX, mouseY);
				}
			}
		}
		// When the hovered column lies past the row's last slot, the item hint starts over.
		if (hoveredColumn >= 0 && !asked) {
			itemHint.ready(null);
		}
	}

	// The item's own tooltip with a line for the count taken from this slot.
	private static void showTakenTooltip(Minecraft client, GuiGraphicsExtractor graphics, ItemListPayload.Taken taken, int mouseX, int mouseY) {
		// The taken item stands in for the empty slot, so its own tooltip text, image and style
		// are used.
		ItemStack item = taken.item();
		List<Component> lines = new ArrayList<>(Screen.getTooltipFromItem(client, item));
		lines.add(Component.translatable("nonsuckingchestaccess.panel.taken_here", taken.count()).withStyle(ChatFormatting.GRAY));
		graphics.setTooltipForNextFrame(client.font, lines, item.getTooltipImage(), mouseX, mouseY, item.get(DataComponents.TOOLTIP_STYLE));
	}

	/**
	 * Sealed, so the switches over rows in click, glideKey and draw cover every kind.
	 */
	private sealed interface Row {}

	private record ContainerHeader(Match match) implements Row {}

	private record SlotRow(ItemListPayload.Section section, int firstSlot) implements Row {}

	private record DropGap() implements Row {}

	/**
	 * preview holds the section's kinds, with kinds matching the search moved to the front.
	 */
	private record Match(ItemListPayload.Section section, List<ItemStack> preview) {
	}

	private record SlotRef(ContainerKey key, int slot) {
	}

	/**
	 * y serves both the drag threshold and the grab offset; draggable is true only for favorite
	 * headers.
	 */
	private record Press(ContainerKey key, double y, boolean draggable) {
	}

	private record Drag(ContainerKey key, int grabOffset) {
	}

	/**
	 * gap is the drop gap's index in rows, original the index the dragged header had without the
	 * gap.
	 */
	private record Preview(List<Row> rows, int gap, int original) {
	}

	enum HeaderTool {STAR, SORT}

	/**
	 * What the header hint is timing: a header and the tool hovered on it, or null for the header
	 * itself.
	 */
	private record HeaderPart(ContainerKey key, @Nullable HeaderTool tool) {
	}

	/**
	 * passed grows as the mouse crosses slots and keeps each slot from being sent twice.
	 */
	private record Gesture(GesturePayload.Gesture gesture, int button, SlotRef start, Set<SlotRef> passed) {
	}

	/**
	 * x is the frame's left edge and y the window's top; from there the panel stacks tool bar,
	 * search row and list rows downward.
	 */
	private record Layout(int x, int y, int columns, int visibleRows, boolean toolBar) {
		// The tool bar sits above the search row, but never above the screen's top.
		int top() {
			// Without the tool bar the frame starts at the window's top.
			return toolBar ? Math.max(0, y - BUTTON_HEIGHT - SEARCH_GAP) : y;
		}

		int toolBarY() {
			// The tool bar sits inside the frame's padding.
			return top() + PADDING;
		}

		int right() {
			return x + PADDING * 2 + columns * CELL;
		}

		int bottom() {
			// The frame ends one padding below the last visible row.
			return listY() + visibleRows * CELL + PADDING;
		}

		int listX() {
			return x + PADDING;
		}

		int listY() {
			// The list starts below the padding, the search row and its gap.
			return y + PADDING + SEARCH_HEIGHT + SEARCH_GAP;
		}

		int listWidth() {
			return columns * CELL;
		}

		boolean contains(double mouseX, double mouseY) {
			// Covers the whole frame, tool bar and padding included, not only the rows.
			return mouseX >= x && mouseX < right() && mouseY >= top() && mouseY < bottom();
		}

		int rowAt(double mouseX, double mouseY) {
			// Floor keeps points just above the list at -1 rather than rounding them to row 0.
			int row = (int) Math.floor((mouseY - listY()) / CELL);
			boolean inside = mouseX >= listX() && mouseX < listX() + listWidth();
			return inside && row >= 0 && row < visibleRows ? row : -1;
		}

		int columnAt(double mouseX) {
			// Not bounded by the column count; callers only use it once rowAt has placed the mouse
			// inside the list.
			return (int) Math.floor((mouseX - listX()) / CELL);
		}
	}
}
