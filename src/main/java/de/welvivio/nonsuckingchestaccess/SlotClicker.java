package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.GesturePayload;
import de.welvivio.nonsuckingchestaccess.network.SlotClickPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

/** Server-side handling of one clicked slot (see {@link SlotClickPayload}). */
public final class SlotClicker {
    /**
     * Only static helpers; never instantiated.
     */
    private SlotClicker() {
    }

    /**
     * One click on one slot: LEFT and RIGHT work on the cursor stack of the player's open menu,
     * SHIFT moves the slot into the player's inventory.
     */
    public static void click(ServerPlayer player, ContainerKey key, Container container, int slot,
                             SlotClickPayload.Click click) {
        change(player, key, container, slot, () -> {
            switch (click) {
                case LEFT -> clickLeft(player.containerMenu, container, slot);
                case RIGHT -> clickRight(player.containerMenu, container, slot);
                case SHIFT -> moveToInventory(player, container, slot);
            }
        });
    }

    public static void gesture(ServerPlayer player, ContainerKey key, Container container, int slot,
                               GesturePayload.Gesture gesture) {
        if (container instanceof HeldContainers.RoomAware) {
            return; // gestures are not handled for room-aware containers
        }
        change(player, key, container, slot, () -> {
            switch (gesture) {
                case MOVE -> moveToInventory(player, container, slot);
                case SPREAD -> spreadOne(player.containerMenu, container, slot);
                case COLLECT -> collect(player.containerMenu, container, slot);
            }
        });
    }

    /** Runs an action on a valid slot and reports the slot's before/after state to {@link Loans}. */
    private static void change(ServerPlayer player, ContainerKey key, Container container, int slot, Runnable action) {
        // The slot index comes with the payload, so an index outside the container is ignored
        // before any item is read.
        if (slot < 0 || slot >= container.getContainerSize()) {
            return;
        }
        // Copied because the actions grow and shrink the slot's stack in place; without the copy,
        // before and after would be the same object.
        ItemStack before = container.getItem(slot).copy();
        action.run();
        Loans.noteChange(player, key, slot, before, container.getItem(slot));
        container.setChanged();
    }

    /** Left click: pick up the whole stack, put the carried stack down, merge, or swap differing stacks. */
    private static void clickLeft(AbstractContainerMenu menu, Container container, int slot) {
        ItemStack present = container.getItem(slot);
        ItemStack carried = menu.getCarried();
        if (carried.isEmpty()) {
            menu.setCarried(container.removeItem(slot, present.getCount()));
        } else if (present.isEmpty()) {
            int room = roomInEmptySlot(container, slot, carried);
            if (room > 0) {
                // split takes at most what is carried, so a room larger than the stack moves all
                // of it; e.g. room 64 with 10 carried places 10 and empties the cursor.
                container.setItem(slot, carried.split(room));
            }
        } else if (ItemStack.isSameItemSameComponents(present, carried)) {
            // Room is zero or below for a full slot; moved then stays at or under zero and nothing
            // changes.
            int moved = Math.min(roomToJoin(container, present, carried), carried.getCount());
            if (moved > 0) {
                present.grow(moved);
                carried.shrink(moved);
            }
        } else if (!(container instanceof HeldContainers.RoomAware) && mayPlace(container, slot, carried)
                && carried.getCount() <= container.getMaxStackSize(carried)) {
            container.setItem(slot, carried);
            menu.setCarried(present);
        }
    }

    /**
     * Right click: pick up half the stack, place a single carried item, or — when the stacks differ — act
     * like a left click.
     */
    private static void clickRight(AbstractContainerMenu menu, Container container, int slot) {
        ItemStack present = container.getItem(slot);
        ItemStack carried = menu.getCarried();
        if (carried.isEmpty()) {
            // Rounds up: 5 picks up 3 and leaves 2, and a single item is picked up whole.
            menu.setCarried(container.removeItem(slot, (present.getCount() + 1) / 2));
        } else if (present.isEmpty()) {
            if (roomInEmptySlot(container, slot, carried) > 0) {
                container.setItem(slot, carried.split(1));
            }
        } else if (ItemStack.isSameItemSameComponents(present, carried)) {
            // Room is asked for one item, the amount actually placed.
            if (roomToJoin(container, present, carried.copyWithCount(1)) > 0) {
                present.grow(1);
                carried.shrink(1);
            }
        } else {
            clickLeft(menu, container, slot);
        }
    }

    /** Spread (drag): put one carried item into the slot. */
    private static void spreadOne(AbstractContainerMenu menu, Container container, int slot) {
        ItemStack present = container.getItem(slot);
        ItemStack carried = menu.getCarried();
        if (carried.isEmpty()) {
            return;
        }
        if (present.isEmpty()) {
            if (roomInEmptySlot(container, slot, carried) > 0) {
                container.setItem(slot, carried.split(1));
            }
        } else if (ItemStack.isSameItemSameComponents(present, carried)
                && roomToJoin(container, present, carried.copyWithCount(1)) > 0) {
            present.grow(1);
            carried.shrink(1);
        }
    }

    /** Collect (double click): top the carried stack up from this slot. */
    private static void collect(AbstractContainerMenu menu, Container container, int slot) {
        ItemStack present = container.getItem(slot);
        ItemStack carried = menu.getCarried();
        if (carried.isEmpty() || !ItemStack.isSameItemSameComponents(present, carried)) {
            return;
        }
        // Limited by the carried stack's max size; the cursor grows by what removeItem actually
        // hands back, which may be fewer.
        int moved = Math.min(present.getCount(), carried.getMaxStackSize() - carried.getCount());
        if (moved > 0) {
            carried.grow(container.removeItem(slot, moved).getCount());
        }
    }

    /** Whether {@code stack} may be placed into {@code slot}: the slot's own rule, plus no nesting in shulker boxes. */
    static boolean mayPlace(Container container, int slot, ItemStack stack) {
        return container.canPlaceItem(slot, stack)
                && (!(container instanceof ShulkerBoxBlockEntity) || stack.getItem().canFitInsideContainerItems());
    }

    /** How much of {@code stack} an empty slot may take. */
    static int roomInEmptySlot(Container container, int slot, ItemStack stack) {
        if (!mayPlace(container, slot, stack)) {
            return 0;
        }
        // Room-aware containers cap at their own room and the stack's count; others allow a full
        // stack, which the caller's split trims to what is carried.
        return container instanceof HeldContainers.RoomAware aware
                ? Math.min(aware.roomFor(stack), stack.getCount())
                : container.getMaxStackSize(stack);
    }

    /** How much more of {@code stack} an already-present stack of the same kind can take. */
    static int roomToJoin(Container container, ItemStack present, ItemStack stack) {
        return container instanceof HeldContainers.RoomAware aware
                ? aware.roomFor(stack)
                : container.getMaxStackSize(present) - present.getCount();
    }

    /** Quick-move (shift click): as much of the slot's stack as the inventory can still hold. */
    private static void moveToInventory(ServerPlayer player, Container container, int slot) {
        // Works on a copy and writes it back, so the slot ends up with exactly what did not fit.
        ItemStack moving = container.getItem(slot).copy();
        Inventory inventory = player.getInventory();
        // Counted first, so no more than the inventory can hold ever leaves the slot.
        int fitting = Math.min(roomInInventory(inventory, moving), moving.getCount());
        if (fitting <= 0) {
            return;
        }
        ItemStack part = moving.split(fitting);
        // add takes from part what it stores; whatever remains in part goes back to the slot
        // through the grow below.
        inventory.add(part);
        moving.grow(part.getCount());
        container.setItem(slot, moving);
    }

    /**
     * How much of {@code stack} the player's inventory can hold: empty slots plus the free space in stacks of the
     * same kind.
     */
    private static int roomInInventory(Inventory inventory, ItemStack stack) {
        int room = 0;
        // Only non-equipment slots count, so armor and offhand never receive the items.
        for (ItemStack own : inventory.getNonEquipmentItems()) {
            if (own.isEmpty()) {
                // An empty slot takes a full stack of the moving kind.
                room += stack.getMaxStackSize();
            } else if (ItemStack.isSameItemSameComponents(own, stack)) {
                room += Math.max(0, own.getMaxStackSize() - own.getCount());
            }
        }
        return room;
    }
}
