/*
 * Classifies a container menu as one of fifteen workstation kinds by testing it against each
 * kind's menu class in declaration order, with the first match winning. Each kind also carries a
 * fixed saved-name string; isWorkstation is simply whether any kind matched.
 */
package de.welvivio.nonsuckingchestaccess;

import java.util.Arrays;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.BeaconMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.StonecutterMenu;

import org.jspecify.annotations.Nullable;

/** The workstation menus this mod knows, each with a saved name and the menu class it matches. */
public final class Workstations {
    /**
     * Declaration order is the search order of kindOf, so a menu matching several listed classes
     * gets the earliest kind.
     */
    public enum Kind {
        CRAFTING_TABLE("crafting_table", CraftingMenu.class),
        /**
         * Matching the abstract base class means every furnace-style menu subclass falls under
         * this single kind.
         */
        FURNACES("furnaces", AbstractFurnaceMenu.class),
        ANVIL("anvil", AnvilMenu.class),
        ENCHANTING_TABLE("enchanting_table", EnchantmentMenu.class),
        SMITHING_TABLE("smithing_table", SmithingMenu.class),
        BREWING_STAND("brewing_stand", BrewingStandMenu.class),
        STONECUTTER("stonecutter", StonecutterMenu.class),
        LOOM("loom", LoomMenu.class),
        GRINDSTONE("grindstone", GrindstoneMenu.class),
        CARTOGRAPHY_TABLE("cartography_table", CartographyTableMenu.class),
        CRAFTER("crafter", CrafterMenu.class),
        BEACON("beacon", BeaconMenu.class),
        HOPPERS("hoppers", HopperMenu.class),
        DISPENSERS("dispensers", DispenserMenu.class),
        TRADING("trading", MerchantMenu.class);

        private final String savedName;
        /**
         * Tested with Class.isInstance, so subclasses of this menu class match as well as the
         * class itself.
         */
        private final Class<? extends AbstractContainerMenu> menu;

        Kind(String savedName, Class<? extends AbstractContainerMenu> menu) {
            this.savedName = savedName;
            this.menu = menu;
        }

        public String savedName() {
            return savedName;
        }
    }

    private Workstations() {
    }

    /** The first kind whose menu class the menu is an instance of, or null when none matches. */
    public static @Nullable Kind kindOf(AbstractContainerMenu menu) {
        // Streams the kinds in declaration order and stops at the first match; a null menu matches
        // no class and yields null.
        return Arrays.stream(Kind.values())
                .filter(kind -> kind.menu.isInstance(menu))
                .findFirst()
                .orElse(null);
    }

    /** Whether a menu is one of the known workstation menus. */
    public static boolean isWorkstation(AbstractContainerMenu menu) {
        // True exactly when at least one kind's class accepts the menu.
        return kindOf(menu) != null;
    }
}
