package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.compat.Bundles;
import de.welvivio.nonsuckingchestaccess.network.ContainerKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.apache.commons.lang3.math.Fraction;

/**
 * Shulker boxes, bundles and ender chests the player carries, offered as containers themselves.
 */
public final class HeldContainers {

    /** The most slots a carried container's view shows. */
    private static final int MAX_SLOTS_SHOWN = 27;

    /** A bundle fills up in 64ths of a stack, however big its stacks are. */
    private static final int SIXTY_FOURTHS = 64;

    /** The name shown for a carried ender chest. */
    static final Component ENDER_CHEST_NAME = Component.translatable("container.enderchest");

    private HeldContainers() {}

    /** The main inventory slots and the offhand slot. */
    private static List<Integer> slots() {
        // Room for the INVENTORY_SIZE main slots plus the offhand; armor slots are never searched.
        final List<Integer> slots = new ArrayList<>(Inventory.INVENTORY_SIZE + 1);
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; ++slot)
            slots.add(slot);
        slots.add(Inventory.SLOT_OFFHAND);
        return slots;
    }

    public static List<Source> sourcesOf(final ServerPlayer player) {
        final List<Source> sources = new ArrayList<>();
        boolean enderChest = false;

        for (final int slot : slots()) {
            final ItemStack stack = player.getInventory().getItem(slot);

            // Two ender chests are one chest.
            if (stack.is(Items.ENDER_CHEST)) {
                // Only the first ender chest found becomes a source. Later ones are skipped and
                // never reach sourceAt.
                if (!enderChest) {
                    sources.add(new Source(
                        ContainerKey.ENDER_CHEST,
                        player.getEnderChestInventory(),
                        List.of(),
                        stack.copyWithCount(1),
                        ENDER_CHEST_NAME,
                        0.0,
                        true,
                        -1
                    ));
                    enderChest = true;
                }
                continue;
            }

            sourceAt(player, slot).ifPresent(sources::add);
        }

        return sources;
    }

    /** Retags loans of the changed stack and resends the inventory. */
    static void changed(final ServerPlayer player, final ItemStack before, final ItemStack after) {
        Loans.retag(player, before, after);
        resync(player);
    }

    static void resync(final ServerPlayer player) {
        // Resends only while the player's own inventory menu is open; with any other menu open
        // nothing is sent.
        if (player.containerMenu == player.inventoryMenu)
            player.inventoryMenu.sendAllDataToRemote();
    }

    /** Whether an ender chest is carried in any of the slots. */
    public static boolean carriesEnderChest(final ServerPlayer player) {
        return slots().stream().anyMatch(slot -> player.getInventory().getItem(slot).is(Items.ENDER_CHEST));
    }

    public static Optional<Source> sourceAt(final ServerPlayer player, final int slot) {
        // Slots outside the main inventory and offhand give no source.
        if (!slots().contains(slot)) return Optional.empty();

        final ItemStack stack = player.getInventory().getItem(slot);

        // Shulker boxes are recognized by the block their item places, so every color counts.
        if (Block.byItem(stack.getItem()) instanceof ShulkerBoxBlock) {
            return Optional.of(new Source(
                ContainerKey.inInventory(slot),
                new ShulkerView(stack),
                List.of(),
                stack.copyWithCount(1),
                stack.getHoverName(),
                0.0,
                true,
                -1
            ));
        }

        final BundleContents bundle = stack.get(DataComponents.BUNDLE_CONTENTS);
        // Any item carrying bundle contents counts as a bundle.
        if (bundle != null) {
            return Optional.of(new Source(
                ContainerKey.inInventory(slot),
                new BundleView(stack, bundle),
                List.of(),
                stack.copyWithCount(1),
                stack.getHoverName(),
                0.0,
                true,
                freeOf(bundle)
            ));
        }

        return Optional.empty();
    }

    /**
     * How many sixty-fourths of room a bundle has left. A bundle whose weight cannot be read counts
     * as full.
     */
    private static int freeOf(final BundleContents bundle) {
        // Weight is the filled share of the bundle, 1 meaning full. The epsilon keeps float error
        // from rounding an exact share up. Examples: 1/2 gives 32 used; 1/3 gives 21.33, rounded
        // to 22, leaving 42 free. An overfull weight clamps to 0 free.
        final Fraction weight = bundle.weight().result().orElse(Fraction.ONE);
        final int used = (int) Math.ceil(weight.doubleValue() * SIXTY_FOURTHS - 1e-9);
        return Math.max(0, SIXTY_FOURTHS - used);
    }

    /** A container view that knows how much of a stack still fits into it. */
    public interface RoomAware {

        /** How many items of this stack still fit. */
        int roomFor(ItemStack stack);
    }

    /** A shulker box, mirrored into the {@code container} data component as it changes. */
    private static final class ShulkerView extends SimpleContainer {

        private final ItemStack holder;

        ShulkerView(final ItemStack holder) {
            super(MAX_SLOTS_SHOWN);
            this.holder = holder;
            holder.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY)
                .copyInto(getItems());
        }

        @Override
        public boolean canPlaceItem(final int slot, final ItemStack stack) {
            // Items that may not go inside container items, such as other shulker boxes, are
            // refused.
            return stack.getItem().canFitInsideContainerItems();
        }

        @Override
        public void setChanged() {
            super.setChanged();
            // Writes the whole view back on every change, so the holder stack always matches what
            // is shown.
            holder.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(getItems()));
        }
    }

    /** Bundle contents, mirrored back into the bundle as they change. */
    private static final class BundleView extends SimpleContainer implements RoomAware {

        private final ItemStack holder;

        BundleView(final ItemStack holder, final BundleContents bundle) {
            // Example: 3 stacks and 10 free sixty-fourths give 13 slots; 25 stacks and 40 free
            // give 27.
            super(slotsFor(bundle));
            this.holder = holder;

            final List<ItemStack> stacks = Bundles.copies(bundle).toList();
            // Bypasses setItem, which would call setChanged and write into the bundle while it is
            // still being filled.
            for (int slot = 0; slot < stacks.size(); ++slot)
                setItemQuietly(slot, stacks.get(slot));
        }

        /**
         * One slot per stack, plus one empty slot per sixty-fourth of free room, as long as the
         * slots shown allow.
         */
        private static int slotsFor(final BundleContents bundle) {
            final int stacks = bundle.size();
            final int free = freeOf(bundle);

            final int filler = free > 0 && stacks < MAX_SLOTS_SHOWN
                ? Math.min(MAX_SLOTS_SHOWN - stacks, free) : 0;

            return stacks + filler;
        }

        private void setItemQuietly(final int slot, final ItemStack stack) {
            getItems().set(slot, stack);
        }

        @Override
        public boolean canPlaceItem(final int slot, final ItemStack stack) {
            // A slot accepts an item only while the whole bundle has room for it, whichever slot
            // it goes to.
            return roomFor(stack) > 0;
        }

        @Override
        public int roomFor(final ItemStack stack) {
            if (!BundleContents.canItemBeInBundle(stack)) return 0;
            return Bundles.room(contents(), stack);
        }

        private BundleContents contents() {
            // Rebuilt from the view's current slots each time, so room checks and write-back
            // follow every change.
            return new BundleContents(mergedStacks().stream().map(ItemStackTemplate::fromNonEmptyStack).toList());
        }

        private List<ItemStack> mergedStacks() {
            final List<ItemStack> merged = new ArrayList<>();
            for (final ItemStack stack : getItems()) {
                if (stack.isEmpty()) continue;

                // Slots holding the same item and components merge, but only up to the max stack
                // size. With a limit of 64, 20 and 30 become 50, but 40 and 30 stay apart.
                final ItemStack same = merged.stream()
                    .filter(other -> ItemStack.isSameItemSameComponents(other, stack))
                    // Merge only up to the item's own stack limit.
                    .filter(other -> other.getCount() + stack.getCount() <= other.getMaxStackSize())
                    .findFirst()
                    .orElse(null);

                if (same != null) {
                    same.grow(stack.getCount());
                    continue;
                }

                // A copy, so growing a merged stack never alters the view's slots.
                merged.add(stack.copy());
            }

            return merged;
        }

        @Override
        public void setChanged() {
            super.setChanged();
            holder.set(DataComponents.BUNDLE_CONTENTS, contents());
        }
    }
}
