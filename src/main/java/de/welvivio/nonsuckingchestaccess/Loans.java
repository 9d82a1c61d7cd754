package de.welvivio.nonsuckingchestaccess;

import com.mojang.serialization.Codec;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.ItemListPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntConsumer;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * What the player has taken out of nearby containers while working at
 * the bench, so it can be given back into the container it came from.
 *
 * <p>Changes are noted per slot from the stack before and after, and the
 * difference is booked as taken or put back.
 */
public final class Loans {

    /**
     * Each player's loans in the order they were booked, newest last. settleWhere walks from the
     * end to settle the newest first. A player with no loans has no entry.
     */
    private static final Map<UUID, List<ItemListPayload.Taken>> BY_PLAYER = new HashMap<>();

    // Whether the player wants their loans given back when the bench
    // closes. Persistent, and copied on death so the choice survives
    // respawning.
    private static AttachmentType<Boolean> autoReturn;

    private Loans() {}

    public static void register() {
        autoReturn = AttachmentRegistry.create(
                Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "auto_return"),
                builder -> builder.persistent(Codec.BOOL).copyOnDeath());
        // Loans of a player who left are dropped, so nothing is kept for them and nothing is given
        // back later.
        ServerPlayConnectionEvents.DISCONNECT.register((listener, server) ->
                BY_PLAYER.remove(listener.getPlayer().getUUID()));
    }

    /** On by default. */
    public static boolean returnsAutomatically(ServerPlayer player) {
        // Without an attachment the answer is true, so removing it is the same as going back to
        // the default.
        return player.getAttachedOrElse(autoReturn, true);
    }

    public static void toggleAutoReturn(ServerPlayer player) {
        // Flips the effective value, so the first toggle on a fresh player stores false.
        player.setAttached(autoReturn, !returnsAutomatically(player));
    }

    /** Back to the default. */
    public static void resetAutoReturn(ServerPlayer player) {
        player.removeAttached(autoReturn);
    }

    /** What is currently out on loan. */
    public static List<ItemListPayload.Taken> of(ServerPlayer player) {
        // A copy, so callers cannot change the booked loans.
        return List.copyOf(BY_PLAYER.getOrDefault(player.getUUID(), List.of()));
    }

    /** How much of the current loan could still be given back. */
    public static int returnable(ServerPlayer player) {
        List<ItemListPayload.Taken> loans = BY_PLAYER.getOrDefault(player.getUUID(), List.of());
        if (loans.isEmpty()) return 0;

        // per loan as much as the player still carries of its kind, minus
        // what earlier loans of the same kind have already counted
        var countedStacks = new ArrayList<ItemStack>();
        for (var loan : loans) {
            // Example: loans of 5 and 4 of one kind while carrying 6. The first counts min(5, 6) =
            // 5, the second min(4, 6 - 5) = 1, so 6 in all.
            int stillOnPerson = countWith(player, loan.item());
            int alreadyCounted = countedStacks.stream()
                    .filter(stack -> ItemStack.isSameItemSameComponents(stack, loan.item()))
                    .mapToInt(ItemStack::getCount)
                    .sum();
            // more than the player is carrying cannot be given back
            int returnable = Math.min(loan.count(), Math.max(0, stillOnPerson - alreadyCounted));
            if (returnable > 0) {
                countedStacks.add(loan.item().copyWithCount(returnable));
            }
        }
        return countedStacks.stream().mapToInt(ItemStack::getCount).sum();
    }

    /** One slot changed; remember who owes what because of it. */
    public static void noteChange(ServerPlayer player, ContainerKey key, int slot,
                                  ItemStack before, ItemStack after) {
        boolean sameItem = ItemStack.isSameItemSameComponents(before, after);
        // Example: 10 stone before and 4 after gives taken 6 and put -6, and the negative is
        // ignored. 3 stone replaced by 2 dirt gives taken 3 and put 2, since a swap counts both
        // ways.
        int taken = before.isEmpty() ? 0 : (sameItem ? before.getCount() - after.getCount() : before.getCount());
        int put = after.isEmpty() ? 0 : (sameItem ? after.getCount() - before.getCount() : after.getCount());
        // Equal stacks book nothing and create no entry.
        if (taken <= 0 && put <= 0) return;

        List<ItemListPayload.Taken> loans = BY_PLAYER.computeIfAbsent(player.getUUID(), id -> new ArrayList<>());
        // first what came back, so that back and forth in one go eat into
        // each other instead of stacking up
        if (put > 0) {
            settle(loans, key, slot, after, put);
        }
        if (taken > 0) {
            addTaken(loans, key, slot, before, taken);
        }
        // computeIfAbsent may have left an empty list, or settling emptied it; it is dropped so
        // only players with loans have an entry.
        if (loans.isEmpty()) BY_PLAYER.remove(player.getUUID());
    }

    /**
     * Points the loans of the given container at slots of its successor:
     * the first empty slot no other loan has claimed yet, or else the
     * first slot holding the loan's kind.
     */
    public static void relocate(ContainerKey key, Container successor) {
        BY_PLAYER.values().forEach(loans -> relocate(loans, key, successor));
    }

    private static void relocate(List<ItemListPayload.Taken> loans, ContainerKey key, Container successor) {
        // each empty slot goes to one loan only
        var usedSlots = new HashSet<Integer>();
        for (int index = 0; index < loans.size(); index++) {
            var loan = loans.get(index);
            if (!loan.key().equals(key)) continue;

            // Only claims on empty slots are tracked. The same-kind fallback may point several
            // loans at one slot.
            int slot = firstSlot(successor, s -> successor.getItem(s).isEmpty() && !usedSlots.contains(s));
            if (slot >= 0) {
                usedSlots.add(slot);
            } else {
                slot = firstSlot(successor, s -> ItemStack.isSameItemSameComponents(
                        successor.getItem(s), loan.item()));
            }
            if (slot >= 0) {
                // The key stays the same; only the slot moves into the successor.
                loans.set(index, new ItemListPayload.Taken(key, slot, loan.item(), loan.count()));
            }
            // no fitting slot: the loan keeps its old slot
        }
    }

    /**
     * Containers held in the inventory moved to other slots: loans pointing
     * at them follow to the new inventory slots.
     */
    public static void rekeyInventory(ServerPlayer player, Map<Integer, Integer> newSlot) {
        var loans = BY_PLAYER.get(player.getUUID());
        if (loans == null) return;
        for (int index = 0; index < loans.size(); index++) {
            var loan = loans.get(index);
            Integer target = newSlot.get(loan.key().inventorySlot());
            // Only keys with an inventory slot of 0 or more follow; the loan's slot inside that
            // container is kept.
            if (loan.key().inventorySlot() >= 0 && target != null) {
                loans.set(index, new ItemListPayload.Taken(
                        ContainerKey.inInventory(target), loan.slot(), loan.item(), loan.count()));
            }
        }
    }

    /**
     * An item on the player changed its components: if the player now
     * holds less of the old kind than is loaned, one loaned item follows
     * it to the new kind, so it can still be given back.
     */
    public static void retag(ServerPlayer player, ItemStack previous, ItemStack now) {
        var loans = BY_PLAYER.get(player.getUUID());
        if (loans == null) return;
        // nothing to follow while the player still holds all that is loaned
        int loaned = loans.stream()
                .filter(loan -> ItemStack.isSameItemSameComponents(loan.item(), previous))
                .mapToInt(ItemListPayload.Taken::count)
                .sum();
        // Example: 5 loaned of the old kind while holding 5 means nothing moves. Holding 4 moves
        // one item.
        if (countWith(player, previous) >= loaned) return;

        for (int index = 0; index < loans.size(); index++) {
            var loan = loans.get(index);
            if (!ItemStack.isSameItemSameComponents(loan.item(), previous)) continue;

            // Only the first, oldest matching loan gives up a single item per call.
            if (loan.count() > 1) {
                loans.set(index, new ItemListPayload.Taken(
                        loan.key(), loan.slot(), loan.item(), loan.count() - 1));
            } else {
                // Removing while iterating is harmless because the loop returns right after.
                loans.remove(index);
            }
            addTaken(loans, loan.key(), loan.slot(), now, 1);
            return;
        }
    }

    /**
     * -1 when no slot matches; callers test for slot >= 0.
     */
    private static int firstSlot(Container container, IntPredicate test) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (test.test(slot)) return slot;
        }
        return -1;
    }

    /** The window went away: give the loans back if the toggle is on, then forget them. */
    public static void windowClosed(ServerPlayer player) {
        // only from a workstation, and only while the player can act
        if (Workstations.isWorkstation(player.containerMenu)
                && Loans.returnsAutomatically(player)
                && player.isAlive() && !player.isSpectator()) {
            returnAll(player);
        }
        // either way the loans are forgotten now
        BY_PLAYER.remove(player.getUUID());
    }

    /**
     * Gives each loan back into its container, as far as that container
     * can still be found.
     */
    public static void returnAll(ServerPlayer player) {
        // Removed before giving back, so loans whose container is gone are forgotten too, and
        // their items stay with the player.
        var loans = BY_PLAYER.remove(player.getUUID());
        if (loans == null) return;

        for (var loan : loans) {
            NearbyItems.containerFor(player, loan.key())
                    .ifPresent(container -> giveBack(player, container, loan));
        }
    }

    private static void giveBack(ServerPlayer player, Container container, ItemListPayload.Taken loan) {
        var kind = loan.item();
        // no more than was loaned, than the player still carries and than
        // the container has room for
        int moving = Math.min(loan.count(), Math.min(countWith(player, kind),
                roomFor(container, loan.slot(), kind, loan.count())));
        if (moving <= 0) return;

        // take it from the player first
        takeFrom(player, kind, moving);

        int left = moving;
        for (int offset = 0; offset < container.getContainerSize() && left > 0; offset++) {
            // Starts at the loan's own slot and wraps. With 27 slots and slot 25 the order is 25,
            // 26, 0, 1 and so on.
            int slot = (loan.slot() + offset) % container.getContainerSize();
            var present = container.getItem(slot);
            if (present.isEmpty()) {
                int placed = Math.min(left, SlotClicker.roomInEmptySlot(container, slot, kind.copyWithCount(left)));
                if (placed > 0) {
                    container.setItem(slot, kind.copyWithCount(placed));
                    left -= placed;
                }
            } else if (ItemStack.isSameItemSameComponents(present, kind)) {
                int placed = Math.min(left, SlotClicker.roomToJoin(container, present, kind.copyWithCount(left)));
                if (placed > 0) {
                    // The stack is grown in place; setChanged below marks the container once for
                    // all slots.
                    present.grow(placed);
                    left -= placed;
                }
            }
        }
        container.setChanged();
    }

    /**
     * How much the container would take, counted the way giveBack
     * distributes it.
     */
    private static int roomFor(Container container, int firstSlot, ItemStack kind, int wanted) {
        // containers that know their own room answer directly
        if (container instanceof HeldContainers.RoomAware roomAware) {
            // Asked for the whole amount at once, as a stack of the wanted count.
            return roomAware.roomFor(kind.copyWithCount(wanted));
        }

        int room = 0;
        for (int offset = 0; offset < container.getContainerSize(); offset++) {
            int slot = (firstSlot + offset) % container.getContainerSize();
            var present = container.getItem(slot);
            if (present.isEmpty()) {
                room += SlotClicker.roomInEmptySlot(container, slot, kind);
            } else if (ItemStack.isSameItemSameComponents(present, kind)) {
                // A negative answer counts as no room, so it cannot cancel room found in other
                // slots.
                room += Math.max(0, SlotClicker.roomToJoin(container, present, kind));
            }
        }
        return room;
    }

    /**
     * A held stack together with the way to take from it. Cursor and inventory stacks shrink
     * directly, while menu slots go through Slot.remove.
     */
    private record Held(ItemStack stack, IntConsumer take) {}

    /**
     * What the player holds: the cursor, menu slots outside the inventory
     * and block entities, then the main inventory and the hotbar.
     */
    private static List<Held> heldBy(ServerPlayer player) {
        var held = new ArrayList<Held>();
        var menu = player.containerMenu;

        ItemStack cursor = menu.getCarried();
        // Cursor first, so takeFrom empties it before anything else.
        held.add(new Held(cursor, cursor::shrink));

        for (Slot slot : menu.slots) {
            // Inventory slots are added below in a fixed order, and block entity slots belong to
            // containers rather than the player. Slots that would not accept their own item back
            // are skipped.
            if (!(slot.container instanceof Inventory) && !(slot.container instanceof BlockEntity)
                    && slot.hasItem() && slot.mayPlace(slot.getItem())) {
                held.add(new Held(slot.getItem(), slot::remove));
            }
        }

        Inventory inventory = player.getInventory();
        // main inventory before hotbar, so the hotbar is emptied last
        for (int slot = Inventory.SELECTION_SIZE; slot < Inventory.INVENTORY_SIZE; slot++) {
            ItemStack stack = inventory.getItem(slot);
            held.add(new Held(stack, stack::shrink));
        }
        for (int slot = 0; slot < Inventory.SELECTION_SIZE; slot++) {
            ItemStack stack = inventory.getItem(slot);
            held.add(new Held(stack, stack::shrink));
        }
        return held;
    }

    private static int countWith(ServerPlayer player, ItemStack kind) {
        return heldBy(player).stream()
                .map(Held::stack)
                .filter(stack -> ItemStack.isSameItemSameComponents(stack, kind))
                .mapToInt(ItemStack::getCount)
                .sum();
    }

    private static void takeFrom(ServerPlayer player, ItemStack kind, int count) {
        int left = count;
        for (Held held : heldBy(player)) {
            if (left <= 0) break;
            if (ItemStack.isSameItemSameComponents(held.stack(), kind)) {
                // Never more than the stack holds. giveBack caps the count by countWith, so the
                // loop finds enough.
                int taken = Math.min(left, held.stack().getCount());
                held.take().accept(taken);
                left -= taken;
            }
        }
        player.getInventory().setChanged();
    }

    /**
     * What is put back first settles loans from that very slot, the rest
     * any loan from the same container, newest first.
     */
    private static void settle(List<ItemListPayload.Taken> loans, ContainerKey key, int slot, ItemStack kind, int put) {
        // Example: 5 put into slot 3 with a loan of 2 there settles 2, and the other 3 go against
        // other slots of the same container.
        int left = settleWhere(loans, kind, put, loan -> isAt(loan, key, slot));
        settleWhere(loans, kind, left, loan -> loan.key().equals(key));
    }

    private static int settleWhere(List<ItemListPayload.Taken> loans, ItemStack kind, int put,
                                   Predicate<ItemListPayload.Taken> where) {
        int left = put;
        // Walking backwards settles the newest first and keeps indices valid when a loan is
        // removed.
        for (int index = loans.size() - 1; index >= 0 && left > 0; index--) {
            var loan = loans.get(index);
            if (!where.test(loan) || !ItemStack.isSameItemSameComponents(loan.item(), kind)) continue;

            int settled = Math.min(left, loan.count());
            left -= settled;
            if (settled == loan.count()) {
                loans.remove(index);
            } else {
                loans.set(index, new ItemListPayload.Taken(loan.key(), loan.slot(), loan.item(), loan.count() - settled));
            }
        }
        return left;
    }

    private static void addTaken(List<ItemListPayload.Taken> loans, ContainerKey key, int slot, ItemStack item, int count) {
        for (int index = 0; index < loans.size(); index++) {
            var loan = loans.get(index);
            if (isAt(loan, key, slot) && ItemStack.isSameItemSameComponents(loan.item(), item)) {
                // Same slot and kind add up into one loan instead of a second entry.
                loans.set(index, new ItemListPayload.Taken(key, slot, loan.item(), loan.count() + count));
                return;
            }
        }
        // The kind is kept as a one-item copy; the amount lives in count.
        loans.add(new ItemListPayload.Taken(key, slot, item.copyWithCount(1), count));
    }

    private static boolean isAt(ItemListPayload.Taken loan, ContainerKey key, int slot) {
        return loan.key().equals(key) && loan.slot() == slot;
    }
}
