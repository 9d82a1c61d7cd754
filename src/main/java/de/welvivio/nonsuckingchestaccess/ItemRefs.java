package de.welvivio.nonsuckingchestaccess;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * References to the non-empty stacks of the player's inventory and of shown containers, from
 * which items are taken one at a time.
 */
final class ItemRefs {

    /** One stack to take items from. */
    static final class Ref {

        final Container container;
        final int slot;
        final ItemStack stack;

        /** The source the stack belongs to, or null for the player's inventory. */
        final @Nullable Source source;

        /** Items not yet taken from this ref. */
        int left;

        private Ref(final Container container, final int slot, final @Nullable Source source) {
            this.container = container;
            this.slot = slot;
            this.source = source;
            this.stack = container.getItem(slot);
            // Starts at the stack size when the ref is made. takeOne lowers it whether or not
            // removeItem hands back an item.
            this.left = stack.getCount();
        }

        /** Whether items are left and the stack passes the test. */
        boolean offers(final Predicate<ItemStack> kind) {
            return left > 0 && kind.test(stack);
        }

        /** One item leaves the stack. */
        ItemStack takeOne() {
            --left;
            return container.removeItem(slot, 1);
        }
    }

    private ItemRefs() {}

    /** The player's own non-equipment stacks first, then those of the given sources. */
    static List<Ref> of(final Inventory inventory, final List<Source> sources) {
        // Order matters: find returns the first match, so the player's own stacks are used up
        // before any container's.
        final var pool = new ArrayList<Ref>();
        for (int slot = 0; slot < inventory.getNonEquipmentItems().size(); ++slot)
            if (!inventory.getItem(slot).isEmpty())
                pool.add(new Ref(inventory, slot, null));

        pool.addAll(of(sources));
        return pool;
    }

    /** The non-empty stacks of the sources' containers. */
    static List<Ref> of(final List<Source> sources) {
        final var pool = new ArrayList<Ref>();
        for (final Source source : sources) {
            final Container content = source.content();
            for (int slot = 0; slot < content.getContainerSize(); ++slot)
                if (!content.getItem(slot).isEmpty())
                    pool.add(new Ref(content, slot, source));
        }

        return pool;
    }

    /** The first ref that still offers a matching item, or null. */
    static @Nullable Ref find(final List<Ref> pool, final Predicate<ItemStack> kind) {
        // Skips refs whose count is spent, so repeated calls move on to the next stack.
        for (final Ref ref : pool)
            if (ref.offers(kind)) return ref;
        return null;
    }
}
