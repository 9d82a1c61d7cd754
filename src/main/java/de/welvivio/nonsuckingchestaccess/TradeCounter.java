package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.network.TradesPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * Server side of the trading helper (see {@link TradesPayload}): counts, per offer, how often it could be
 * traded — with the inventory and payment slots alone, and with the nearby sources added.
 *
 * <p>A filled payment slot fixes the kind that is counted; an empty one is fixed to the first matching
 * kind in the player's inventory, if any.
 */
public final class TradeCounter {
    private static final int PAYMENT_SLOTS = 2;
    /** The trade's payment slots. */
    private static final int PAYMENT_A = 0;
    private static final int PAYMENT_B = 1;
    /** The player inventory layout: hotbar first, main storage after. */
    private static final int HOTBAR_SLOTS = 9;
    private static final int INVENTORY_SLOTS = 36;
    private static final int MAIN_SLOTS = 27;

    /** One item kind with a running total, so a kind spread over stacks is counted once. */
    private static final class Kind {
        final ItemStack stack;
        int count;

        Kind(ItemStack stack) {
            this.stack = stack;
            this.count = stack.getCount();
        }
    }

    private TradeCounter() {
    }

    /** Counts the times per offer of the merchant's current offers and sends them to the player. */
    public static void send(ServerPlayer player, MerchantMenu menu) {
        // The payment slots count with the inventory, so items already placed there are not left
        // out of the first count.
        List<Kind> inventory = new ArrayList<>();
        player.getInventory().getNonEquipmentItems().forEach(stack -> addTo(inventory, stack));
        for (int slot = 0; slot < PAYMENT_SLOTS; slot++) {
            addTo(inventory, menu.getSlot(slot).getItem());
        }
        List<Kind> all = new ArrayList<>();
        // Starts from copies carrying the inventory totals; addTo copies again, so growing these
        // never changes the first list.
        inventory.forEach(kind -> addTo(all, kind.stack.copyWithCount(kind.count)));
        for (Source source : NearbyItems.sourcesAround(player)) {
            Container content = source.content();
            for (int slot = 0; slot < content.getContainerSize(); slot++) {
                addTo(all, content.getItem(slot));
            }
        }
        List<TradesPayload.Times> times = new ArrayList<>();
        for (MerchantOffer offer : menu.getOffers()) {
            ItemStack kindA = fixedKind(player, menu, PAYMENT_A, offer.getItemCostA());
            ItemStack kindB = offer.getItemCostB()
                    .map(cost -> fixedKind(player, menu, PAYMENT_B, cost)).orElse(ItemStack.EMPTY);
            // Per offer: times from the inventory alone, times with nearby sources added, and the
            // trades the offer has left.
            times.add(new TradesPayload.Times(
                    timesOf(offer, inventory, kindA, kindB),
                    timesOf(offer, all, kindA, kindB),
                    offer.getMaxUses() - offer.getUses()));
        }
        ServerPlayNetworking.send(player, new TradesPayload(times));
    }

    /** The kind a payment slot fixes the count to; empty means any matching kind. */
    private static ItemStack fixedKind(ServerPlayer player, MerchantMenu menu, int slot, ItemCost cost) {
        ItemStack inSlot = menu.getSlot(slot).getItem();
        if (!inSlot.isEmpty()) {
            return cost.test(inSlot) ? inSlot : ItemStack.EMPTY;
        }
        // Empty slot: the first matching kind in the inventory, searching main storage before the hotbar.
        Inventory inventory = player.getInventory();
        for (int at = 0; at < INVENTORY_SLOTS; at++) {
            // at 0 to 26 maps to slots 9 to 35 (main storage) and at 27 to 35 maps to slots 0 to 8
            // (hotbar); e.g. at 27 reads slot 0.
            int index = at < MAIN_SLOTS ? HOTBAR_SLOTS + at : at - MAIN_SLOTS;
            ItemStack stack = inventory.getItem(index);
            if (!stack.isEmpty() && cost.test(stack)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    private static void addTo(List<Kind> kinds, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        for (Kind kind : kinds) {
            // Merging by item and components keeps one Kind per kind, which is why timesOf can
            // compare Kinds by identity.
            if (ItemStack.isSameItemSameComponents(kind.stack, stack)) {
                kind.count += stack.getCount();
                return;
            }
        }
        // Copied so that adding counts later never changes a real inventory or container stack.
        kinds.add(new Kind(stack.copy()));
    }

    /**
     * The maximum number of trades over all matching kind pairs: when both payments use the same kind, its
     * count is split by the combined cost per trade. A non-empty {@code fixedA}/{@code fixedB} counts under
     * that kind only.
     */
    private static int timesOf(MerchantOffer offer, List<Kind> kinds, ItemStack fixedA, ItemStack fixedB) {
        ItemCost costA = offer.getItemCostA();
        int needA = offer.getCostA().getCount();
        Optional<ItemCost> costB = offer.getItemCostB();
        int needB = offer.getCostB().getCount();
        int best = 0;
        for (Kind kindA : kinds) {
            if (!costA.test(kindA.stack)
                    || !fixedA.isEmpty() && !ItemStack.isSameItemSameComponents(fixedA, kindA.stack)) {
                continue;
            }
            if (costB.isEmpty()) {
                // Without a second payment, only A's total limits the trades.
                best = Math.max(best, kindA.count / needA);
                continue;
            }
            for (Kind kindB : kinds) {
                if (!costB.get().test(kindB.stack)
                        || !fixedB.isEmpty() && !ItemStack.isSameItemSameComponents(fixedB, kindB.stack)) {
                    continue;
                }
                // One Kind for both payments uses needA + needB per trade; e.g. 20 items with
                // costs 3 and 2 give 20 / 5 = 4 trades, not min(6, 10).
                best = Math.max(best, kindA == kindB
                        ? kindA.count / (needA + needB)
                        : Math.min(kindA.count / needA, kindB.count / needB));
            }
        }
        return best;
    }
}
