package de.welvivio.nonsuckingchestaccess.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import de.welvivio.nonsuckingchestaccess.NonSuckingChestAccess;
import de.welvivio.nonsuckingchestaccess.SortMode;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The settings that belong to the player's client rather than to a world, stored as JSON in the
 * config directory and written out on every change.
 */
public final class ClientSettings {
	public static final int MIN_REMEMBER_SECONDS = 5;
	public static final int MAX_REMEMBER_SECONDS = 120;
	public static final int REMEMBER_SECONDS_STEP = 5;

	/** The fewest columns a grid may have. */
	public static final int MIN_COLUMNS = 1;

	/** The most columns a grid may have. */
	public static final int MAX_COLUMNS = 9;

	/** The hint delay that turns hints off. */
	public static final int HINTS_OFF = -1;

	/** How many times the brewing book is pointed out before that stops. */
	private static final int BREWING_BOOK_POINTED_OUT = 3;

	/** The longest hint delay; longer ones are capped to it. */
	public static final int MAX_HINT_DELAY_MILLIS = 5000;

	/** Hint delays are rounded to multiples of this. */
	public static final int HINT_DELAY_STEP_MILLIS = 500;

	/**
	 * Pretty printed so the file stays readable when edited by hand.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/** The panel buttons that can be hidden, each with the key it is stored under. */
	public enum PanelButton {
		RADIUS("radius"),
		PUT_BACK("put_back"),
		AUTO("auto"),
		TRASH("trash"),
		REMEMBER("remember"),
		CLEAR("clear"),
		SETTINGS("settings"),
		SORT("sort"),
		FAVORITE("favorite");

		private final String savedName;

		PanelButton(String savedName) {
			this.savedName = savedName;
		}

		/** The key the button is stored under. */
		public String savedName() {
			return savedName;
		}
	}

	/** Everything written to the file; Gson reads and writes the fields by name. */
	private static final class Stored {
		private boolean rememberSearch = true;
		private int rememberSeconds = 20;
		private boolean hideWithRecipeBook = false;
		private boolean scaleNotice = true;
		private int maxColumns = 9;
		private int hintDelayMillis = 1000;
		private String sortMode = SortMode.DEFAULT.savedName();
		private boolean sortOnOpening = false;
		private boolean sortInventoryOnOpening = false;
		private boolean placedFavoritesFirst = false;
		private boolean recipeBookUsesContainers = true;
		private boolean brewingPanel = true;
		private int brewingBookPointedOut = 0;
		private boolean brewingTips = false;
		private boolean tradeMarks = true;
		/**
		 * Keyed by saved names. Insertion order is kept, so the file lists entries in the order
		 * they were added.
		 */
		private Map<String, Boolean> buttons = new LinkedHashMap<>();
		private Map<String, Boolean> listIn = new LinkedHashMap<>();

		/**
		 * Gson builds through this constructor, so fields missing from the file keep these
		 * defaults.
		 */
		private Stored() {
			showMissing();
		}

		/** Adds every missing button and window as shown. */
		private void showMissing() {
			for (PanelButton button : PanelButton.values()) {
				// putIfAbsent keeps stored choices and adds only new names, as shown.
				buttons.putIfAbsent(button.savedName(), true);
			}
			for (String window : ListWindow.savedNames()) {
				listIn.putIfAbsent(window, true);
			}
		}
	}

	private static Stored settings = new Stored();

	private ClientSettings() {}

	/** Reads the file, creating it when missing, and writes back the cleaned-up values. */
	public static void load() {
		Path file = file();
		if (!Files.exists(file)) {
			// A missing file is created with the defaults.
			write();
			return;
		}
		try (Reader reader = Files.newBufferedReader(file)) {
			// fromJson gives null for an empty file, and then the current settings stay.
			Stored stored = GSON.fromJson(reader, Stored.class);
			if (stored != null) {
				settings = stored;
			}
		} catch (IOException | JsonParseException e) {
			// The file is not rewritten here, so a broken file is left as it is while the defaults
			// in memory apply.
			NonSuckingChestAccess.LOGGER.warn("Could not read {}, using defaults", file, e);
			return;
		}
		// The file may have been edited by hand, so keep only valid values.
		settings.rememberSeconds = clampSeconds(settings.rememberSeconds);
		settings.maxColumns = Math.clamp(settings.maxColumns, MIN_COLUMNS, MAX_COLUMNS);
		settings.hintDelayMillis = clampHintDelay(settings.hintDelayMillis);
		// A null name is passed as empty, and the stored value becomes the saved name of whatever
		// mode bySavedName returns.
		settings.sortMode = SortMode.bySavedName(settings.sortMode == null ? "" : settings.sortMode).savedName();
		// An explicit null in the file overrides the field initializer.
		if (settings.buttons == null) {
			settings.buttons = new LinkedHashMap<>();
		}
		if (settings.listIn == null) {
			settings.listIn = new LinkedHashMap<>();
		}
		settings.showMissing();
		// Rewrites so the file holds the cleaned values and any newly added keys.
		write();
	}

	/** Back to the defaults, the file too. */
	public static void reset() {
		// A fresh Stored brings back every default, with all buttons and windows shown.
		settings = new Stored();
		write();
	}

	public static boolean remembersSearch() {
		return settings.rememberSearch;
	}

	/** How long a search is remembered, in seconds. */
	public static int rememberSeconds() {
		return settings.rememberSeconds;
	}

	public static void setRememberSearch(boolean on) {
		settings.rememberSearch = on;
		write();
	}

	public static void setRememberSeconds(int seconds) {
		settings.rememberSeconds = clampSeconds(seconds);
		write();
	}

	/** Whether hints are shown at all. */
	public static boolean showsHints() {
		// clampHintDelay folds every negative delay into HINTS_OFF, so this equality covers them
		// all.
		return settings.hintDelayMillis != HINTS_OFF;
	}

	/**
	 * How long the pointer has to rest on a button before its hint shows, in milliseconds.
	 *
	 * <p>Meaningless unless {@link #showsHints()}.
	 */
	public static int hintDelayMillis() {
		return settings.hintDelayMillis;
	}

	public static void setHintDelayMillis(int millis) {
		settings.hintDelayMillis = clampHintDelay(millis);
		write();
	}

	public static boolean hidesWithRecipeBook() {
		return settings.hideWithRecipeBook;
	}

	public static void setHideWithRecipeBook(boolean hide) {
		settings.hideWithRecipeBook = hide;
		write();
	}

	/** Whether the UI-scale notice is still shown. */
	public static boolean showsScaleNotice() {
		return settings.scaleNotice;
	}

	public static void setScaleNotice(boolean on) {
		settings.scaleNotice = on;
		write();
	}

	/** The most columns a grid may have. */
	public static int maxColumns() {
		return settings.maxColumns;
	}

	public static void setMaxColumns(int columns) {
		settings.maxColumns = Math.clamp(columns, MIN_COLUMNS, MAX_COLUMNS);
		write();
	}

	/** The sort mode in use. */
	public static SortMode sortMode() {
		return SortMode.bySavedName(settings.sortMode);
	}

	/** Whether the storage sorts itself the moment you open it. */
	public static boolean sortsOnOpening() {
		return settings.sortOnOpening;
	}

	public static void setSortOnOpening(boolean on) {
		settings.sortOnOpening = on;
		write();
	}

	/** Whether the player's own inventory is sorted on opening too. */
	public static boolean sortsInventoryOnOpening() {
		return settings.sortInventoryOnOpening;
	}

	public static void setSortInventoryOnOpening(boolean on) {
		settings.sortInventoryOnOpening = on;
		write();
	}

	public static void setSortMode(SortMode mode) {
		settings.sortMode = mode.savedName();
		write();
	}

	/** Whether placed favorites are sorted first. */
	public static boolean placedFavoritesFirst() {
		return settings.placedFavoritesFirst;
	}

	public static void setPlacedFavoritesFirst(boolean first) {
		settings.placedFavoritesFirst = first;
		write();
	}

	/** Whether the recipe book uses the contents of containers. */
	public static boolean recipeBookUsesContainers() {
		return settings.recipeBookUsesContainers;
	}

	public static void setRecipeBookUsesContainers(boolean using) {
		settings.recipeBookUsesContainers = using;
		write();
	}

	/** Whether a brewing stand shows the panel. */
	public static boolean showsBrewingPanel() {
		return settings.brewingPanel;
	}

	public static void setBrewingPanel(boolean shown) {
		settings.brewingPanel = shown;
		write();
	}

	/** Whether the brewing book should still be pointed out. */
	public static boolean pointsOutBrewingBook() {
		// A counter rather than a flag, so the book is pointed out BREWING_BOOK_POINTED_OUT times.
		return settings.brewingBookPointedOut < BREWING_BOOK_POINTED_OUT;
	}

	/** Counts one more time the brewing book was pointed out. */
	public static void countBrewingBookPointedOut() {
		settings.brewingBookPointedOut++;
		write();
	}

	/** Marks the brewing book as found, so it is no longer pointed out. */
	public static void setBrewingBookFound() {
		// Writes only when the count changes; a count already at the limit is left alone.
		if (settings.brewingBookPointedOut < BREWING_BOOK_POINTED_OUT) {
			settings.brewingBookPointedOut = BREWING_BOOK_POINTED_OUT;
			write();
		}
	}

	/** Whether brewing tips are shown. */
	public static boolean showsBrewingTips() {
		return settings.brewingTips;
	}

	public static void setBrewingTips(boolean shown) {
		settings.brewingTips = shown;
		write();
	}

	/** Whether trade marks are shown. */
	public static boolean showsTradeMarks() {
		return settings.tradeMarks;
	}

	public static void setTradeMarks(boolean shown) {
		settings.tradeMarks = shown;
		write();
	}

	/**
	 * Whether a button is shown; the settings button always is unless it may be hidden.
	 */
	public static boolean shows(PanelButton button) {
		// && binds tighter than ||. Without Mod Menu the settings button is always shown;
		// otherwise the stored value decides.
		return button == PanelButton.SETTINGS && !canHideSettingsButton()
				|| settings.buttons.get(button.savedName());
	}

	/** Whether any button of the toolbar is shown. */
	public static boolean showsToolBar() {
		return shows(PanelButton.RADIUS)
				|| shows(PanelButton.PUT_BACK)
				|| shows(PanelButton.AUTO)
				|| shows(PanelButton.TRASH);
	}

	/** The settings button may only be hidden when Mod Menu is loaded. */
	public static boolean canHideSettingsButton() {
		return FabricLoader.getInstance().isModLoaded("modmenu");
	}

	public static void setShown(PanelButton button, boolean shown) {
		settings.buttons.put(button.savedName(), shown);
		write();
	}

	/** Whether the list is shown in the given window. */
	public static boolean listsIn(String window) {
		return settings.listIn.get(window);
	}

	public static void setListIn(String window, boolean shown) {
		settings.listIn.put(window, shown);
		write();
	}

	private static int clampSeconds(int seconds) {
		return Math.clamp(seconds, MIN_REMEMBER_SECONDS, MAX_REMEMBER_SECONDS);
	}

	private static int clampHintDelay(int millis) {
		// Any negative value means off, not only -1.
		if (millis < 0) {
			return HINTS_OFF;
		}
		// Capped at the maximum and rounded to the nearest step.
		int capped = Math.min(millis, MAX_HINT_DELAY_MILLIS);
		// Adding half a step before integer division rounds half up: 1249 gives 1000, 1250 gives
		// 1500, and 5000 stays 5000.
		return (capped + HINT_DELAY_STEP_MILLIS / 2) / HINT_DELAY_STEP_MILLIS * HINT_DELAY_STEP_MILLIS;
	}

	private static Path file() {
		return FabricLoader.getInstance().getConfigDir().resolve("nonsuckingchestaccess-client.json");
	}

	private static void write() {
		Path file = file();
		// Every setter ends here, so the whole file is rewritten on each change.
		try (Writer writer = Files.newBufferedWriter(file)) {
			GSON.toJson(settings, writer);
		} catch (IOException e) {
			NonSuckingChestAccess.LOGGER.warn("Could not write {}", file, e);
		}
	}
}
