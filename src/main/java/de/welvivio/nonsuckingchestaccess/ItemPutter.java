package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.StorePayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Server-side storing of the carried stack into a listed container (see {@link StorePayload}). */
public final class ItemPutter {
    private ItemPutter() {
    }

    /**
     * Puts the carried stack - or one item of it - into the container: onto stacks of the same kind first, then
     * into empty slots, as far as the container's own rules let it. Each changed slot is reported to {@link Loans}.
     */
    public static void putInto(ServerPlayer player, ContainerKey key, Container container, boolean onlyOne) {
        ItemStack carried = player.containerMenu.getCarried();
        int left = onlyOne ? Math.min(1, carried.getCount()) : carried.getCount();
        for (int pass = 0; pass < 2 && left > 0; pass++) {
            for (int slot = 0; slot < container.getContainerSize() && left > 0; slot++) {
                ItemStack present = container.getItem(slot);
                ItemStack before = present.copy();
                int moved = 0;
                if (pass == 0 && !present.isEmpty() && ItemStack.isSameItemSameComponents(present, carried)) {
                    moved = Math.min(left, SlotClicker.roomToJoin(container, present, carried.copyWithCount(left)));
                    if (moved > 0) {
                        present.grow(moved);
                    }
                } else if (pass == 1 && present.isEmpty()) {
                    moved = Math.min(left, SlotClicker.roomInEmptySlot(container, slot, carried.copyWithCount(left)));
                    if (moved > 0) {
                        container.setItem(slot, carried.copyWithCount(moved));
                    }
                }
                if (moved > 0) {
                    carried.shrink(moved);
                    left -= moved;
                    Loans.noteChange(player, key, slot, before, container.getItem(slot));
                }
            }
        }
        container.setChanged();
    }
}
