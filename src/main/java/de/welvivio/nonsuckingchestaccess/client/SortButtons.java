/*
 * Puts sort buttons on the player inventory and on chest and shulker box windows after each screen
 * init, and sends opening sorts. Only exact class matches count, and nothing happens unless the
 * screen is the current window and the server accepts sort packets. The buttons are added as
 * widgets for clicks, repositioned and shown or hidden before each frame from the window's current
 * left and top, and drawn after the foreground. Scrolling or pressing the fourth mouse button over
 * a visible one cycles the sort mode. The creative inventory gets the opening sort but no buttons.
 */
package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.client.mixin.AbstractContainerScreenAccessor;
import de.welvivio.nonsuckingchestaccess.compat.Windows;
import de.welvivio.nonsuckingchestaccess.network.AutoSortPayload;
import de.welvivio.nonsuckingchestaccess.network.SortPayload;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;

import org.lwjgl.glfw.GLFW;

/**
 * Adds the sort buttons to the player inventory and to chest and shulker box windows: one at the
 * window's title row, one at the inventory's row.
 */
final class SortButtons {

    /**
     * Right edge of the slot grid, measured from the window's left; each button's right side sits
     * here.
     */
    private static final int SLOTS_RIGHT = 169;
    private static final int TITLE_ROW_Y = 4;
    /**
     * Distance up from the window's bottom to the inventory row, giving y = top + image height -
     * 96.
     */
    private static final int INVENTORY_ROW_FROM_BOTTOM = 96;

    /**
     * A button paired with a supplier for its y, which is evaluated every frame because the
     * window's top can change.
     */
    private record Placed(SortButton button, IntSupplier y) {}

    /** The screen that was already sorted on opening, so a re-init doesn't sort it again. */
    private static WeakReference<Screen> sortedOnOpening = new WeakReference<>(null);

    private SortButtons() {}

    static void register() {
        ScreenEvents.AFTER_INIT.register(SortButtons::attach);
    }

    /**
     * Runs after every init of any screen, re-inits included, so each run builds a fresh list and
     * fresh listeners for that screen.
     */
    private static void attach(Minecraft client, Screen screen, int scaledWidth, int scaledHeight) {
        // Exact class checks, so subclasses of these screens are excluded.
        boolean containerWindow = screen.getClass() == ContainerScreen.class
                || screen.getClass() == ShulkerBoxScreen.class;
        boolean creative = screen.getClass() == CreativeModeInventoryScreen.class;
        if (!(containerWindow || creative || screen.getClass() == InventoryScreen.class)) return;
        if (Windows.current() != screen || !ClientPlayNetworking.canSend(SortPayload.TYPE)) return;
        // The opening sort runs before the creative check, so creative also gets it even though it
        // returns before any buttons are made.
        sortOnOpening(screen, containerWindow);
        if (creative) return;
        AbstractContainerScreenAccessor position = (AbstractContainerScreenAccessor) screen;
        List<Placed> placed = new ArrayList<>();
        // Only chest and shulker windows get the title-row button, which sends a window sort in
        // the current mode.
        if (containerWindow) placed.add(new Placed(new SortButton(
                "nonsuckingchestaccess.sort.tooltip", Sorting::sortsOnOpening, pressed ->
                ClientPlayNetworking.send(SortPayload.window(ClientSettings.sortMode()))),
                () -> position.getTopPos() + TITLE_ROW_Y));
        // The inventory button also tells ItemPanel that the inventory was sorted.
        placed.add(new Placed(new SortButton(
                "nonsuckingchestaccess.sort.inventory.tooltip", Sorting::sortsInventoryOnOpening, pressed -> {
            ClientPlayNetworking.send(SortPayload.inventory(ClientSettings.sortMode()));
            ItemPanel.inventorySorted();
        }), () -> position.getTopPos() + position.getImageHeight() - INVENTORY_ROW_FROM_BOTTOM));
        placed.forEach(each -> Screens.getWidgets(screen).add(each.button()));
        // Visibility and position are set before each frame, so setting changes and layout shifts
        // take effect without a re-init.
        ScreenEvents.beforeExtract(screen).register((drawn, graphics, mouseX, mouseY, delta) ->
                placed.forEach(each -> {
                    each.button().visible = ClientSettings.shows(ClientSettings.PanelButton.SORT);
                    each.button().setPosition(
                            position.getLeftPos() + SLOTS_RIGHT - SortButton.SIZE, each.y().getAsInt());
                }));
        Windows.afterForeground(screen, (graphics, mouseX, mouseY, delta) ->
                placed.forEach(each -> each.button().draw(graphics, mouseX, mouseY)));
        // Returning false consumes the scroll so the screen does not handle it too; a downward
        // (negative) scroll cycles forward.
        ScreenMouseEvents.allowMouseScroll(screen).register(
                (scrolled, mouseX, mouseY, horizontal, vertical) -> {
                    if (vertical != 0 && isOverOne(placed, mouseX, mouseY)) {
                        Sorting.cycle(vertical < 0);
                        return false;
                    }
                    return true;
                });
        ScreenMouseEvents.allowMouseClick(screen).register((clicked, event) -> {
            // The fourth mouse button over a visible button cycles forward, and the click is
            // consumed.
            if (event.button() == GLFW.GLFW_MOUSE_BUTTON_4 && isOverOne(placed, event.x(), event.y())) {
                Sorting.cycle(true);
                return false;
            }
            return true;
        });
    }

    /**
     * A weak reference lets the closed screen be collected; matching it skips the opening sort on
     * a second init of the same screen.
     */
    private static void sortOnOpening(Screen screen, boolean containerWindow) {
        if (sortedOnOpening.get() == screen) return;
        sortedOnOpening = new WeakReference<>(screen);
        // sortsInventoryOnOpening in Sorting also requires sortsOnOpening, so the inventory is
        // sorted on opening only when window sorting on opening is enabled too.
        if (containerWindow && Sorting.sortsOnOpening()) {
            ClientPlayNetworking.send(new AutoSortPayload(ClientSettings.sortMode()));
        }
        if (Sorting.sortsInventoryOnOpening()) {
            ClientPlayNetworking.send(SortPayload.inventory(ClientSettings.sortMode()));
            ItemPanel.inventorySorted();
        }
    }

    /**
     * Hidden buttons are ignored, so hiding the sort buttons also stops scroll and click cycling
     * over their area.
     */
    private static boolean isOverOne(List<Placed> placed, double mouseX, double mouseY) {
        return placed.stream().anyMatch(each ->
                each.button().visible && each.button().isMouseOver(mouseX, mouseY));
    }
}
