package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.SortMode;
import de.welvivio.nonsuckingchestaccess.network.AutoSortPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.chat.Component;

/**
 * The player's side of the sort settings: the mode's name, the hint lines of the hovered sort
 * button and the cycling through the sort modes.
 */
final class Sorting {

    private static final int AUTO_COLOR = 0xffb02e26; // dark red

    private Sorting() {}

    static Component nameOf(SortMode mode) {
        // The translation key is built from the mode's saved name.
        return Component.translatable("nonsuckingchestaccess.sort.mode." + mode.savedName());
    }

    static List<Component> tooltip(String hintKey, boolean auto) {
        // The auto wording is used when sorting on opening is active for this button. The current
        // mode's name fills the state line.
        return ItemPanel.settingTooltip(Component.translatable(auto
                ? "nonsuckingchestaccess.sort.state_auto"
                : "nonsuckingchestaccess.sort.state", nameOf(ClientSettings.sortMode())), hintKey);
    }

    static int color(boolean auto) {
        return auto ? AUTO_COLOR : 0xff404040;
    }

    /** Whether a window gets sorted as it opens. */
    static boolean sortsOnOpening() {
        // The setting counts only if the server also accepts AutoSortPayload. Otherwise nothing
        // sorts on opening and buttons show the normal colour.
        return ClientSettings.sortsOnOpening()
                && ClientPlayNetworking.canSend(AutoSortPayload.TYPE);
    }

    /** Whether the player's inventory also gets sorted as a window opens. */
    static boolean sortsInventoryOnOpening() {
        // Never true on its own: it also needs the window sort on opening.
        return sortsOnOpening() && ClientSettings.sortsInventoryOnOpening();
    }

    /** Switches the sort mode one step in the given direction. */
    static void cycle(boolean forward) {
        ClientSettings.setSortMode(ClientSettings.sortMode().next(forward));
    }
}
