/*
 * Builds a scrollable settings screen whose controls mostly write straight to ClientSettings as
 * they change. The auto-return switch and the radius slider instead send packets to the server,
 * and they stay inactive until ServerValues has an answer. init puts every row into one vertical
 * layout and wraps it in a ScrollableLayout inside a header-and-footer layout, then registers all
 * widgets and arranges them. added asks the server for its values each time the screen is shown,
 * and tick polls for the answer, calling applyServerValues only when an answer appears or goes
 * away. Reset asks first, then resets local settings, tells the server, and opens a fresh settings
 * screen.
 */
package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.ModConfig;
import de.welvivio.nonsuckingchestaccess.SortMode;
import de.welvivio.nonsuckingchestaccess.compat.Windows;
import de.welvivio.nonsuckingchestaccess.network.ResetServerValuesPayload;
import de.welvivio.nonsuckingchestaccess.network.ServerValuesPayload;
import de.welvivio.nonsuckingchestaccess.network.SetRadiusPayload;
import de.welvivio.nonsuckingchestaccess.network.ToggleAutoReturnPayload;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.ScrollableLayout;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * The settings screen, scrollable so it fits small windows. It lists, from top to bottom:
 *
 * <ul>
 *   <li>the live preview of the list panel,</li>
 *   <li>the list settings, each as a labelled row with a hint,</li>
 *   <li>the world settings (auto-return and the gathering radius), held by the server,</li>
 *   <li>the sorting and favorite settings,</li>
 *   <li>the buttons on the list panel as on/off toggles, and</li>
 *   <li>the windows the list is shown in, as a small picture each.</li>
 * </ul>
 *
 * Reset and Done sit in the footer instead of scrolling away with the rest.
 */
public class SettingsScreen extends Screen {

    /**
     * Prefix of every translation key here; a row named "columns" uses this plus "columns" for its
     * title and this plus "columns.hint" for its hint.
     */
    private static final String TEXTS = "nonsuckingchestaccess.settings.";
    /**
     * Width that section headings and the windows hint wrap to; RadiusSlider declares its own
     * WIDTH, which hides this one inside it.
     */
    private static final int WIDTH = 300;
    /**
     * Width of each row's control; the radius slider and its view button share this width between
     * them.
     */
    private static final int CONTROL_WIDTH = 100;
    private static final int GAP = 4;
    /**
     * Height of every control, and the side of the square icon buttons.
     */
    private static final int ROW_HEIGHT = 20;

    private static final int FOOTER_BUTTON_WIDTH = 150;

    /**
     * The windows grid fills a row with this many switches before starting the next one.
     */
    private static final int WINDOWS_PER_ROW = 9;

    /**
     * Returned to on Done, and handed on to the fresh screen opened after a reset; null is passed
     * straight to Windows.open.
     */
    private final @Nullable Screen parent;
    private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);

    /**
     * Assigned in init and used by repositionElements.
     */
    private ScrollableLayout body;
    /// The world settings, held by the server. Inactive while there is no server, or while it
    /// has not answered.
    private SettingsRow autoRow;
    /**
     * These four are assigned in init before its applyServerValues(null) call, which reads all of
     * them.
     */
    private CycleButton<Boolean> autoSwitch;
    private SettingsRow radiusRow;
    private RadiusSlider radiusSlider;
    private IconButton viewButton;
    /// Whether the server's values are shown, so a late answer can still fill them in.
    private boolean serverValuesShown;
    /// Kept so its tooltip can follow the hint settings.
    private @Nullable Button resetButton;

    public SettingsScreen(final @Nullable Screen parent) {
        super(Component.translatable(TEXTS + "title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The title goes in the header, so it stays put while the body scrolls.
        layout.addTitleHeader(title, font);

        // Every row goes into this one column, which later becomes the scrolled content.
        final var settings = LinearLayout.vertical().spacing(GAP);

        settings.addChild(new PanelPreview(font), cell -> cell.alignHorizontally(0.5f));

        settings.addChild(new SectionHeading(Component.translatable(TEXTS + "list"), font, WIDTH));

        // The slider stores the column count as it is dragged, with no separate confirm step.
        addRow(settings, PictureWidget.ofItem(new ItemStack(Items.CHEST)), "columns", new ColumnsSlider());

        // The boolean shows the "hide" text when true and the "shrink" text when false, starting
        // from the stored setting.
        addRow(
                settings,
                PictureWidget.ofItem(new ItemStack(Items.KNOWLEDGE_BOOK)),
                "recipe_book", CycleButton.booleanBuilder(
                                Component.translatable(TEXTS + "recipe_book.hide"),
                                Component.translatable(TEXTS + "recipe_book.shrink"),
                                ClientSettings.hidesWithRecipeBook()
                        )
                        .displayOnlyValue()
                        .create(
                                0,
                                0,
                                CONTROL_WIDTH,
                                ROW_HEIGHT,
                                Component.translatable(TEXTS + "recipe_book"),
                                (button, hide) -> ClientSettings.setHideWithRecipeBook(hide)
                        )
        );

        addRow(
                settings,
                PictureWidget.ofItem(new ItemStack(Items.CRAFTING_TABLE)),
                "recipe_containers",
                CycleButton.onOffBuilder(ClientSettings.recipeBookUsesContainers())
                        .displayOnlyValue()
                        .create(0, 0, CONTROL_WIDTH, ROW_HEIGHT, Component.translatable(TEXTS + "recipe_containers"), (button, on) -> {
                            // After storing, the server is sent the new setting, just as it is
                            // after a reset.
                            ClientSettings.setRecipeBookUsesContainers(on);
                            // Without this send, the server would keep the old container setting
                            // until the next sync.
                            RecipeItems.sendSetting();
                        })
        );
        addRow(
                settings,
                PictureWidget.ofItem(new ItemStack(Items.BREWING_STAND)),
                "brewing_panel", CycleButton.onOffBuilder(ClientSettings.showsBrewingPanel())
                        .displayOnlyValue()
                        .create(
                                0,
                                0,
                                CONTROL_WIDTH,
                                ROW_HEIGHT,
                                Component.translatable(TEXTS + "brewing_panel"),
                                (button, on) -> ClientSettings.setBrewingPanel(on)
                        )
        );
        addRow(
                settings,
                PictureWidget.ofItem(new ItemStack(Items.EMERALD)),
                "trade_marks",
                CycleButton.onOffBuilder(ClientSettings.showsTradeMarks())
                        .displayOnlyValue()
                        .create(
                                0,
                                0,
                                CONTROL_WIDTH,
                                ROW_HEIGHT,
                                Component.translatable(TEXTS + "trade_marks"),
                                (button, on) -> ClientSettings.setTradeMarks(on)
                        )
        );

        addRow(
                settings,
                PictureWidget.ofItem(new ItemStack(Items.SPYGLASS)),
                "scale_notice",
                CycleButton.onOffBuilder(ClientSettings.showsScaleNotice())
                        .displayOnlyValue()
                        .create(
                                0,
                                0,
                                CONTROL_WIDTH,
                                ROW_HEIGHT,
                                Component.translatable(TEXTS + "scale_notice"),
                                (button, on) -> ClientSettings.setScaleNotice(on)
                        )
        );

        addRow(
                settings,
                PictureWidget.ofItem(new ItemStack(Items.CLOCK)),
                "remember",
                CycleButton.onOffBuilder(ClientSettings.remembersSearch())
                        .displayOnlyValue()
                        .create(
                                0,
                                0,
                                CONTROL_WIDTH,
                                ROW_HEIGHT,
                                Component.translatable(TEXTS + "remember"),
                                (button, on) -> ClientSettings.setRememberSearch(on)
                        )

        );

        // Shares the clock picture with the remember row above, since both set how searches are
        // remembered.
        addRow(
                settings,
                PictureWidget.ofItem(new ItemStack(Items.CLOCK)),
                "remember_seconds",
                new RememberSecondsSlider()
        );

        // The slider calls showResetHint whenever the delay changes, so the reset button's tooltip
        // follows at once; the button does not exist yet at this point.
        addRow(
                settings,
                PictureWidget.ofItem(new ItemStack(Items.OAK_SIGN)),
                "hint_delay",
                new HintDelaySlider(this::showResetHint)
        );


        settings.addChild(new SectionHeading(Component.translatable(TEXTS + "world"), font, WIDTH));

        // The initial true hardly counts: applyServerValues disables the switch until the server
        // answers and then sets the server's value. A press sends a toggle rather than the new
        // value, so the server flips its own state.
        autoSwitch = CycleButton.onOffBuilder(true)
                .displayOnlyValue()
                .create(
                        0,
                        0,
                        CONTROL_WIDTH,
                        ROW_HEIGHT,
                        Component.translatable(TEXTS + "auto"),
                        (button, on) -> ClientPlayNetworking.send(new ToggleAutoReturnPayload())
                );
        // The row is kept so applyServerValues can swap its hint.
        autoRow = addRow(settings, PictureWidget.ofItem(new ItemStack(Items.HOPPER)), "auto", autoSwitch);

        // Slider and view button sit side by side with a 2-pixel gap: 78 + 2 + 20 = 100, the width
        // of any other control.
        final var radiusControl = LinearLayout.horizontal().spacing(2);
        radiusSlider = radiusControl.addChild(new RadiusSlider());
        // Pressing opens RadiusScreen with the radius the slider shows right now, passing this
        // screen along.
        viewButton = radiusControl.addChild(new IconButton(
                new ItemStack(Items.SPYGLASS),
                () -> true,
                () -> null,
                () -> List.of(
                        Component.translatable(TEXTS + "radius.view"),
                        Component.translatable(TEXTS + "radius.view.hint").withStyle(ChatFormatting.GRAY)
                ),
                pressed -> Windows.open(new RadiusScreen(radiusSlider.radius(), this))
        ));
        // Makes the view button a ROW_HEIGHT square, so it matches the slider's height.
        viewButton.setRectangle(ROW_HEIGHT, ROW_HEIGHT, 0, 0);
        radiusRow = addRow(settings, PictureWidget.ofItem(new ItemStack(Items.MAP)), "radius", radiusControl);
        // Runs once all four world controls exist. It leaves them disabled and shows the waiting
        // or server-only hint until tick sees an answer.
        applyServerValues(null);


        settings.addChild(new SectionHeading(Component.translatable(TEXTS + "sort"), font, WIDTH));

        addRow(
                settings,
                PictureWidget.ofSort(),
                "sort_mode",
                CycleButton.builder(Sorting::nameOf, ClientSettings.sortMode())
                        .withValues(SortMode.values())
                        .displayOnlyValue()
                        .create(
                                0,
                                0,
                                CONTROL_WIDTH,
                                ROW_HEIGHT,
                                Component.translatable(TEXTS + "sort_mode"),
                                (button, mode) -> ClientSettings.setSortMode(mode)
                        )
        );
        // Only active while sorting on opening is on.
        final var inventorySwitch = CycleButton.onOffBuilder(ClientSettings.sortsInventoryOnOpening())
                .displayOnlyValue()
                .create(
                        0,
                        0,
                        CONTROL_WIDTH,
                        ROW_HEIGHT,
                        Component.translatable(TEXTS + "sort_inventory_on_opening"),
                        (button, on) -> ClientSettings.setSortInventoryOnOpening(on)
                );
        // The inventory switch is built before the sort-on-opening switch, so that switch's
        // callback can reach it. It starts disabled while sorting on opening is off.
        inventorySwitch.active = ClientSettings.sortsOnOpening();
        addRow(
                settings,
                PictureWidget.ofItem(new ItemStack(Items.CHEST)),
                "sort_on_opening",
                CycleButton.onOffBuilder(ClientSettings.sortsOnOpening())
                        .displayOnlyValue()
                        .create(
                                0,
                                0,
                                CONTROL_WIDTH,
                                ROW_HEIGHT,
                                Component.translatable(TEXTS + "sort_on_opening"),
                                (button, on) -> {
                                    ClientSettings.setSortOnOpening(on);
                                    // The inventory switch is enabled or disabled along with this
                                    // one.
                                    inventorySwitch.active = on;
                                    // Turning this off turns the inventory switch off as well.
                                    if (!on) {
                                        // Both the shown value and the stored setting are cleared,
                                        // so a disabled switch never keeps an "on" value.
                                        inventorySwitch.setValue(false);
                                        ClientSettings.setSortInventoryOnOpening(false);
                                    }
                                }
                        )
        );
        // The inventory row is added after the sort-on-opening row, so it appears below it even
        // though its switch was built first.
        addRow(
                settings,
                PictureWidget.ofItem(new ItemStack(Items.PLAYER_HEAD)),
                "sort_inventory_on_opening",
                inventorySwitch
        );
        // The sort button's show row sits in the sort section and is skipped in the buttons
        // section below.
        addShowRow(settings, ClientSettings.PanelButton.SORT);


        settings.addChild(new SectionHeading(Component.translatable(TEXTS + "favorites"), font, WIDTH));

        // True shows the "placed" text and false the "carried" text.
        final var firstSwitch = CycleButton.booleanBuilder(
                        Component.translatable(TEXTS + "favorites_first.placed"),
                        Component.translatable(TEXTS + "favorites_first.carried"),
                        ClientSettings.placedFavoritesFirst()
                )
                .displayOnlyValue()
                .create(
                        0,
                        0,
                        CONTROL_WIDTH,
                        ROW_HEIGHT,
                        Component.translatable(TEXTS + "favorites_first"),
                        (button, first) -> ClientSettings.setPlacedFavoritesFirst(first)
                );
        // Follows the favorite button: hiding it switches this off and disables it.
        firstSwitch.active = ClientSettings.shows(ClientSettings.PanelButton.FAVORITE);
        // The extra callback runs after the favorite button's visibility is stored. This show row
        // is added above the switch it controls.
        addShowRow(settings, ClientSettings.PanelButton.FAVORITE, shown -> {
            firstSwitch.active = shown;
            if (!shown) {
                firstSwitch.setValue(false);
                ClientSettings.setPlacedFavoritesFirst(false);
            }
        });
        // Added after the favorite show row so it appears below it.
        addRow(settings, PictureWidget.ofItem(new ItemStack(Items.SHULKER_BOX)), "favorites_first", firstSwitch);


        settings.addChild(new SectionHeading(Component.translatable(TEXTS + "buttons"), font, WIDTH));

        // Every other panel button gets a show row, in the enum's declaration order.
        for (ClientSettings.PanelButton button : ClientSettings.PanelButton.values()) {
            // The sort and favorite buttons have their rows in their own sections.
            if (button == ClientSettings.PanelButton.SORT) continue;
            if (button == ClientSettings.PanelButton.FAVORITE) continue;
            addShowRow(settings, button);
        }


        settings.addChild(new SectionHeading(Component.translatable(TEXTS + "windows"), font, WIDTH));
        settings.addChild(
                new MultiLineTextWidget(
                        Component.translatable(TEXTS + "windows.hint").withStyle(ChatFormatting.GRAY),
                        font
                )
                        .setMaxWidth(WIDTH)
        );
        // The grid's row helper starts a new row after each WINDOWS_PER_ROW switches; twelve
        // windows, for example, give a row of nine and a row of three.
        final var windows = new GridLayout().spacing(GAP);
        final var windowRows = windows.createRowHelper(WINDOWS_PER_ROW);
        ListWindow.all().forEach(window -> windowRows.addChild(windowSwitch(window)));
        // The grid is centered under the full-width hint text.
        settings.addChild(windows, cell -> cell.alignHorizontally(0.5f));


        // Starts at the layout's current content height; repositionElements adjusts it on each
        // re-layout.
        body = new ScrollableLayout(this.minecraft, settings, layout.getContentHeight());
        layout.addToContents(body);

        final var footer = LinearLayout.horizontal().spacing(GAP);
        // Kept in a field so showResetHint can set its tooltip, both now and later when the hint
        // delay slider changes.
        resetButton = Button.builder(
                                Component.translatable(TEXTS + "reset"),
                                pressed -> askToReset()
                        )
                        .width(FOOTER_BUTTON_WIDTH)
                        .build();
        // The first call that finds the button in place.
        showResetHint();
        footer.addChild(resetButton);
        footer.addChild(
                Button.builder(CommonComponents.GUI_DONE, pressed -> onClose())
                        .width(FOOTER_BUTTON_WIDTH)
                        .build()
        );
        layout.addToFooter(footer);

        // Registers the header, the scroll body and the footer buttons; widgets inside the body
        // are reached through it.
        layout.visitWidgets(widget -> addRenderableWidget(widget));
        // Arranges everything once before the first frame.
        repositionElements();
    }

    @Override
    protected void repositionElements() {
        // The body is arranged first so its content size is known. Its height is then capped to
        // the space between header and footer, and only after that does the whole layout place
        // header, body and footer.
        body.arrangeElements();
        body.setMaxHeight(layout.getContentHeight());
        layout.arrangeElements();
    }

    @Override
    public void added() {
        // Opened again, the server's values may have changed meanwhile (the radius screen sets them).
        serverValuesShown = false;
        ServerValues.request();
    }

    @Override
    public void tick() {
        // The server's answer may arrive after the screen has opened, or not at all.
        final var values = ServerValues.answered();
        // Acts only when an answer appears or goes away. For example, no answer at opening leaves
        // both sides false and nothing happens; when the answer arrives, the values are applied
        // once and the flag becomes true. Later ticks leave the controls alone, so a slider being
        // dragged is not reset every tick.
        if ((values != null) != serverValuesShown) {
            serverValuesShown = values != null;
            applyServerValues(values);
        }
    }

    /// Fills in what the server has answered, or disables the controls it answers for and
    /// says why in their hints.
    private void applyServerValues(final @Nullable ServerValuesPayload values) {
        // All three world controls are enabled or disabled together.
        final var known = values != null;
        autoSwitch.active = known;
        radiusSlider.active = known;
        viewButton.active = known;
        if (known) {
            autoSwitch.setValue(values.autoReturn());
            // show also records the radius as known, so displaying the server's value sends
            // nothing back.
            radiusSlider.show(values.radius());
            autoRow.setHint(Component.translatable(TEXTS + "auto.hint"));
            radiusRow.setHint(Component.translatable(TEXTS + "radius.hint"));
        } else {
            // The hint tells apart a server that can answer but has not yet from no server to ask.
            final var why = Component.translatable(
                    ServerValues.available() ? TEXTS + "waiting" : TEXTS + "server_only"
            );
            autoRow.setHint(why);
            radiusRow.setHint(why);
        }
    }

    /// Back to the screen that opened settings, if any.
    @Override
    public void onClose() {
        // Windows.open decides what a null parent means.
        Windows.open(parent);
    }

    /// Gives the reset button its tooltip while hints are on, shown after the hint delay
    /// (at once while hints are off).
    private void showResetHint() {
        // Returns early while the button does not exist yet.
        if (resetButton == null) return;
        resetButton.setTooltip(
                ClientSettings.showsHints()
                        ? Tooltip.create(Component.translatable(TEXTS + "reset.tooltip"))
                        : null
        );
        // HINTS_OFF is -1, so Math.max turns it into no delay; 1500 ms gives a 1.5-second delay.
        resetButton.setTooltipDelay(Duration.ofMillis(Math.max(0, ClientSettings.hintDelayMillis())));
    }

    /// Asks before resetting. The question says whether the server's values are reset as
    /// well, which depends on whether the server can be sent the reset right now.
    private void askToReset() {
        // Checked now only to choose the question's wording.
        final var withServer = ClientPlayNetworking.canSend(ResetServerValuesPayload.TYPE);
        Windows.open(
                new ConfirmScreen(
                        reset -> {
                            if (!reset) {
                                // Cancelling reopens this same screen, so its scroll position and
                                // controls are kept.
                                Windows.open(this);
                                return;
                            }
                            ClientSettings.reset();
                            // The server is told the reset recipe book setting.
                            RecipeItems.sendSetting();
                            // Checked again on confirming, because the connection may have changed
                            // while the question was open.
                            if (ClientPlayNetworking.canSend(ResetServerValuesPayload.TYPE)) {
                                ClientPlayNetworking.send(new ResetServerValuesPayload());
                            }
                            // A new screen rather than this one, so every control is built again
                            // from the reset settings; the same parent is carried over.
                            Windows.open(new SettingsScreen(parent));
                        },
                        Component.translatable(TEXTS + "reset.title"),
                        Component.translatable(withServer ? TEXTS + "reset.everything" : TEXTS + "reset.client_only"),
                        Component.translatable(TEXTS + "reset").withStyle(ChatFormatting.RED),
                        CommonComponents.GUI_CANCEL
                )
        );
    }

    /// A titled row with its hint, and the control on its right.
    private SettingsRow addRow(final LinearLayout settings, final PictureWidget picture, final String name, final LayoutElement control) {
        // Title and hint keys both come from the name: the name plus ".hint" is the hint key.
        final var row = new SettingsRow(
                font,
                picture,
                Component.translatable(TEXTS + name),
                Component.translatable(TEXTS + name + ".hint"),
                control
        );
        // The row is returned so callers can change its hint later.
        settings.addChild(row.layout());
        return row;
    }

    /// The on/off row for one of the list panel's buttons. The settings button's row is
    /// greyed out while that button may not be hidden.
    private void addShowRow(final LinearLayout settings, final ClientSettings.PanelButton button) {
        // Passes a callback that does nothing, so the two-argument form behaves as a plain toggle.
        addShowRow(settings, button, shown -> {});
    }

    /// As above, with something more to do whenever the switch changes.
    private void addShowRow(
            final LinearLayout settings,
            final ClientSettings.PanelButton button,
            final Consumer<Boolean> alsoOnChange
    ) {
        // The name builds every key of the row, as "show." plus the button's saved name, with
        // ".hint" or ".locked" added.
        final var name = "show." + button.savedName();
        // Only the settings button can be locked.
        final var locked = button == ClientSettings.PanelButton.SETTINGS && !ClientSettings.canHideSettingsButton();

        final var control = CycleButton.onOffBuilder(ClientSettings.shows(button))
                .displayOnlyValue()
                .create(
                        0,
                        0,
                        CONTROL_WIDTH,
                        ROW_HEIGHT,
                        Component.translatable(TEXTS + name),
                        (switchButton, shown) -> {
                            // The setting is stored before the extra callback runs, so the
                            // callback sees the new value.
                            ClientSettings.setShown(button, shown);
                            alsoOnChange.accept(shown);
                        }
                );
        // A locked switch still shows its current value but cannot be pressed.
        control.active = !locked;
        final var row = addRow(settings, pictureOf(button), name, control);
        // The locked hint replaces the normal one, so the row says why it is greyed out.
        if (locked) {
            row.setHint(Component.translatable(TEXTS + name + ".locked"));
        }
    }

    /// The picture shown in a panel button's row.
    private static PictureWidget pictureOf(final ClientSettings.PanelButton button) {
        // A switch expression over the enum with no default, so a new PanelButton value will not
        // compile until it is given a picture here.
        return switch (button) {
            case AUTO -> PictureWidget.ofItem(new ItemStack(Items.HOPPER));
            case RADIUS -> PictureWidget.ofItem(new ItemStack(Items.MAP));
            case PUT_BACK -> PictureWidget.ofItem(new ItemStack(Items.CHEST));
            case REMEMBER -> PictureWidget.ofItem(new ItemStack(Items.CLOCK));
            case CLEAR -> PictureWidget.ofItem(new ItemStack(Items.BARRIER));
            case TRASH -> PictureWidget.ofTrash();
            case SETTINGS -> PictureWidget.ofGear();
            case SORT -> PictureWidget.ofSort();
            case FAVORITE -> PictureWidget.ofStar();
        };
    }

    /// A switch for whether the list is shown in the given window; its tooltip tells which
    /// window it is and whether the list is on there.
    private static IconButton windowSwitch(final ListWindow window) {
        // The saved name is the key for ClientSettings.listsIn and setListIn.
        final var name = window.savedName();
        // The tooltip supplier reads listsIn again each time, so its on/off text follows every
        // press without rebuilding the button.
        final var button = new IconButton(
                window.icon(),
                () -> ClientSettings.listsIn(name),
                () -> null,
                () -> List.of(
                        Component.translatable(
                                ClientSettings.listsIn(name) ? TEXTS + "window.on" : TEXTS + "window.off",
                                window.name()
                        ),
                        Component.translatable(TEXTS + "window.tooltip").withStyle(ChatFormatting.GRAY)
                ),
                pressed -> ClientSettings.setListIn(name, !ClientSettings.listsIn(name))
        );
        // Makes the switch a ROW_HEIGHT square, like the radius view button.
        button.setRectangle(ROW_HEIGHT, ROW_HEIGHT, 0, 0);
        return button;
    }

    /// The gathering radius, 1 to 90, as held by the server.
    private static final class RadiusSlider extends AbstractSliderButton {

        /**
         * 89 steps above ModConfig.MIN_RADIUS; with the minimum of 1 given above, that is 1 to 90
         * in steps of one.
         */
        private static final int STEPS = 89;
        /**
         * 100 - 2 - 20 = 78, leaving room for the gap and the view button.
         */
        private static final int WIDTH = CONTROL_WIDTH - 2 - ROW_HEIGHT;

        /// The radius last received from or sent to the server, so only changes are sent.
        private int known;

        private RadiusSlider() {
            // Starts at the lowest position until show is called with the server's radius.
            super(0, 0, WIDTH, ROW_HEIGHT, Component.empty(), 0.0);
            updateMessage();
        }

        /// What the server has said the radius is, not something found out here.
        private void show(final int radius) {
            known = radius;
            // With MIN_RADIUS 1, a radius of 45 gives (45 - 1) / 89 ≈ 0.494, and radius() turns
            // that back into 1 + round(0.494 × 89) = 45.
            value = (radius - ModConfig.MIN_RADIUS) / (double) STEPS;
            updateMessage();
        }

        private int radius() {
            // Rounds to the nearest step, so a slider between steps snaps to the closer radius.
            return ModConfig.MIN_RADIUS + (int) Math.round(value * STEPS);
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(TEXTS + "radius.value", radius()));
        }

        @Override
        protected void applyValue() {
            // applyValue runs on every slider movement. Comparing with known sends a packet only
            // when the whole step changes, not on every pixel of a drag.
            if (radius() != known) {
                known = radius();
                ClientPlayNetworking.send(new SetRadiusPayload(known));
            }
        }
    }

    /// The maximum number of columns, 1 to 9.
    private static final class ColumnsSlider extends AbstractSliderButton {

        /**
         * Eight steps give nine values, 1 to 9 when MIN_COLUMNS is 1.
         */
        private static final int STEPS = 8;

        private ColumnsSlider() {
            // Starts where the stored count lies; for example, 5 columns gives (5 - 1) / 8 = 0.5.
            super(0, 0, CONTROL_WIDTH, ROW_HEIGHT, Component.empty(), (ClientSettings.maxColumns() - ClientSettings.MIN_COLUMNS) / (double) STEPS);
            updateMessage();
        }

        private int columns() {
            return ClientSettings.MIN_COLUMNS + (int) Math.round(value * STEPS);
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(TEXTS + "columns.value", columns()));
        }

        @Override
        protected void applyValue() {
            // Stores only when the rounded count changes, so dragging within one step writes
            // nothing.
            if (columns() != ClientSettings.maxColumns()) {
                ClientSettings.setMaxColumns(columns());
            }
        }
    }

    /// Steps of five seconds, from 5 to 120.
    private static final class RememberSecondsSlider extends AbstractSliderButton {

        /**
         * 23 steps of 5 seconds cover 115 seconds above the minimum, so 5 to 120.
         */
        private static final int STEPS = 23;

        private RememberSecondsSlider() {
            super(
                    0,
                    0,
                    CONTROL_WIDTH,
                    ROW_HEIGHT,
                    Component.empty(),
                    (ClientSettings.rememberSeconds() - ClientSettings.MIN_REMEMBER_SECONDS) / (double) ClientSettings.REMEMBER_SECONDS_STEP / STEPS
            );
            updateMessage();
        }

        private int seconds() {
            // The reverse of the constructor: 11/23 rounds to step 11, which gives 5 + 11 × 5 =
            // 60.
            return ClientSettings.MIN_REMEMBER_SECONDS + (int) Math.round(value * STEPS) * ClientSettings.REMEMBER_SECONDS_STEP;
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(TEXTS + "remember_seconds.value", seconds()));
        }

        @Override
        protected void applyValue() {
            // Stores only when the rounded value changes.
            if (seconds() != ClientSettings.rememberSeconds()) {
                ClientSettings.setRememberSeconds(seconds());
            }
        }
    }

    /// How long hints wait: off, at once, or in half-second steps up to five seconds.
    private static final class HintDelaySlider extends AbstractSliderButton {

        /**
         * Step 0 is off and step 1 is at once. Steps 2 to 11 are 0.5 to 5 seconds, since step 11
         * gives 10 × 500 = 5000 ms.
         */
        private static final int STEPS = 11;

        /// Run when the delay has been changed.
        private final Runnable changed;

        private HintDelaySlider(final Runnable changed) {
            // The stored delay goes through stepOf, so the slider starts at the matching step.
            super(0, 0, CONTROL_WIDTH, ROW_HEIGHT, Component.empty(), stepOf(ClientSettings.hintDelayMillis()) / (double) STEPS);
            this.changed = changed;
            updateMessage();
        }

        private static int stepOf(final int millis) {
            // Step 0 turns hints off (-1), step 1 shows them at once, and each further step
            // adds half a second.
            return millis == ClientSettings.HINTS_OFF ? 0 : 1 + millis / ClientSettings.HINT_DELAY_STEP_MILLIS;
        }

        private int millis() {
            // The step is rounded from the slider's position before being turned into
            // milliseconds.
            final var step = (int) Math.round(value * STEPS);
            return step == 0 ? ClientSettings.HINTS_OFF : (step - 1) * ClientSettings.HINT_DELAY_STEP_MILLIS;
        }

        @Override
        protected void updateMessage() {
            final var millis = millis();
            if (millis == ClientSettings.HINTS_OFF) {
                setMessage(Component.translatable(TEXTS + "hint_delay.off"));
            } else if (millis == 0) {
                setMessage(Component.translatable(TEXTS + "hint_delay.at_once"));
            } else {
                setMessage(Component.translatable(
                        // Half seconds have their own text, given the whole seconds.
                        millis % 1000 == 0 ? TEXTS + "hint_delay.value" : TEXTS + "hint_delay.value_half",
                        millis / 1000
                ));
            }
        }

        @Override
        protected void applyValue() {
            if (millis() != ClientSettings.hintDelayMillis()) {
                // The delay is stored before changed runs, so showResetHint reads the new delay.
                ClientSettings.setHintDelayMillis(millis());
                // Runs only on a real change, not on each drag event inside the same step.
                changed.run();
            }
        }
    }
}
