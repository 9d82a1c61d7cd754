package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.Workstations;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * One entry of the window list: the inventory, the creative screen or one of the
 * {@link Workstations} kinds.
 *
 * @param savedName the id written into settings
 * @param icon the item shown for the window
 * @param name the shown name of the window
 */
record ListWindow(String savedName, ItemStack icon, Component name) {
    /** The stock inventory screen. */
    private static final String INVENTORY = "inventory";
    /** The creative screen. */
    private static final String CREATIVE = "creative";

    /**
     * Prefix of the translation keys; the key is this plus the id, e.g.
     * "nonsuckingchestaccess.window.inventory".
     */
    private static final String TEXTS = "nonsuckingchestaccess.window.";

    /** The whole list: the inventory, the creative screen, then every workstation kind. */
    static List<ListWindow> all() {
        // The order is the inventory, the creative screen, then the kinds in their declared order.
        // savedNames() yields the ids in this same order.
        List<ListWindow> all = new ArrayList<>();
        all.add(new ListWindow(INVENTORY, new ItemStack(Items.IRON_SWORD),
                Component.translatable(TEXTS + INVENTORY)));
        all.add(new ListWindow(CREATIVE, new ItemStack(Items.GRASS_BLOCK),
                Component.translatable(TEXTS + CREATIVE)));
        // This switch and the one in iconOf have no default case, so a new kind will not compile
        // until both get a case.
        for (Workstations.Kind kind : Workstations.Kind.values()) {
            ItemStack icon = new ItemStack(iconOf(kind));
            all.add(new ListWindow(kind.savedName(),
                    icon,
                    switch (kind) {
                        /* Kinds that stand for several blocks get a name of their own. */
                        case FURNACES,
                                HOPPERS,
                                DISPENSERS,
                                TRADING -> Component.translatable(TEXTS + kind.savedName());
                        // These kinds stand for one block each, so the icon item's own name is
                        // used and they need no translation key.
                        case CRAFTING_TABLE,
                                ANVIL,
                                ENCHANTING_TABLE,
                                SMITHING_TABLE,
                                BREWING_STAND,
                                STONECUTTER,
                                LOOM,
                                GRINDSTONE,
                                CARTOGRAPHY_TABLE,
                                CRAFTER,
                                BEACON -> icon.getHoverName();
                    }));
        }
        return all;
    }

    /** Every id {@link #all} produces. */
    static List<String> savedNames() {
        // Yields the same ids in the same order as all() without creating any item stacks or
        // texts.
        return Stream.concat(Stream.of(INVENTORY, CREATIVE),
                Stream.of(Workstations.Kind.values()).map(Workstations.Kind::savedName)).toList();
    }

    /**
     * The id of the window that {@code window} shows, or {@code null} when it is none of the
     * listed windows.
     */
    static @Nullable String nameOf(AbstractContainerScreen<?> window) {
        // The two player screens are recognised by their screen class. Every other screen is
        // recognised by its menu, which gives null when it matches no kind.
        if (window instanceof InventoryScreen) {
            return INVENTORY;
        }
        if (window instanceof CreativeModeInventoryScreen) {
            return CREATIVE;
        }
        Workstations.Kind kind = Workstations.kindOf(window.getMenu());
        return kind == null ? null : kind.savedName();
    }

    /**
     * One icon item for each kind, with no default case.
     */
    private static Item iconOf(Workstations.Kind kind) {
        return switch (kind) {
            case FURNACES -> Items.FURNACE;
            case HOPPERS -> Items.HOPPER;
            case DISPENSERS -> Items.DISPENSER;
            case TRADING -> Items.EMERALD;
            case CRAFTING_TABLE -> Items.CRAFTING_TABLE;
            case ANVIL -> Items.ANVIL;
            case ENCHANTING_TABLE -> Items.ENCHANTING_TABLE;
            case SMITHING_TABLE -> Items.SMITHING_TABLE;
            case BREWING_STAND -> Items.BREWING_STAND;
            case STONECUTTER -> Items.STONECUTTER;
            case LOOM -> Items.LOOM;
            case GRINDSTONE -> Items.GRINDSTONE;
            case CARTOGRAPHY_TABLE -> Items.CARTOGRAPHY_TABLE;
            case CRAFTER -> Items.CRAFTER;
            case BEACON -> Items.BEACON;
        };
    }
}
