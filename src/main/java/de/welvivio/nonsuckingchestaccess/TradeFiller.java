package de.welvivio.nonsuckingchestaccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.jspecify.annotations.Nullable;

/**
 * Fills a merchant's payment slots from the reachable items. All or nothing: if the items for an offer
 * are lacking, nothing is moved. A payment slot already filled decides which kind to fetch; an empty one
 * fetches the first matching kind with enough items.
 */
public final class TradeFiller {
    /** The trade's payment slots in menu order. */
    private static final int PAYMENT_A = 0;
    private static final int PAYMENT_B = 1;

    private TradeFiller() {
    }

    private record Take(ItemRefs.Ref ref, int count) {
    }

    private record Plan(int slot, List<Take> takes) {
    }

    /**
     * Fills slot A, and B when the offer needs it. With {@code asMuchAsFits} the fill aims at as many trades
     * as the offer has left and one stack of each payment holds, and lowers that until the reachable items
     * suffice; otherwise one trade's worth.
     */
    public static void fill(ServerPlayer player, int index, boolean asMuchAsFits) {
        // Nothing happens unless a still-valid merchant menu is open, and the index must lie
        // within its offers.
        if (!(player.containerMenu instanceof MerchantMenu menu) || !menu.stillValid(player)) {
            return;
        }
        MerchantOffers offers = menu.getOffers();
        if (index < 0 || index >= offers.size()) {
            return;
        }
        MerchantOffer offer = offers.get(index);
        if (offer.isOutOfStock()) {
            return;
        }
        Container trade = menu.getSlot(PAYMENT_A).container;
        Optional<ItemCost> costB = offer.getItemCostB();
        if (costB.isEmpty() && !trade.getItem(PAYMENT_B).isEmpty()) {
            // The offer needs no second payment, but slot B holds items.
            return;
        }

        // One pool serves both slots; its left counts hold the reservations that plans() makes and
        // undoes.
        List<ItemRefs.Ref> pool = ItemRefs.of(NearbyItems.sourcesAround(player));
        int priceA = offer.getCostA().getCount();
        // Null means slot A holds an item this cost rejects, or no kind has enough items; nothing
        // is moved.
        ItemStack kindA = kindFor(trade, PAYMENT_A, offer.getItemCostA(), priceA, pool);
        if (kindA == null) {
            return;
        }
        int priceB = offer.getCostB().getCount();
        ItemStack kindB = null;
        if (costB.isPresent()) {
            kindB = kindFor(trade, PAYMENT_B, costB.get(), priceB, pool);
            if (kindB == null) {
                return;
            }
        }
        int trades = 1;
        if (asMuchAsFits) {
            // E.g. 8 trades left, price 5 and a stack size of 64 give min(8, 12) = 8.
            trades = Math.min(
                    offer.getMaxUses() - offer.getUses(),                             // trades left in the offer
                    kindA.getMaxStackSize() / priceA);                                // payments that fit one stack
            if (kindB != null) {
                trades = Math.min(trades, kindB.getMaxStackSize() / priceB);
            }
            // Never below one, so a single trade is always attempted.
            trades = Math.max(1, trades);
        }
        // Lower the number of trades until both slots can be planned.
        List<Plan> plans;
        // A failing plans() gives back what it reserved, so each smaller try starts from the full
        // pool; the loop stops before trades reaches zero.
        for (plans = plans(trade, kindA, priceA * trades, kindB, priceB * trades, pool);
             plans == null && --trades >= 1;
             plans = plans(trade, kindA, priceA * trades, kindB, priceB * trades, pool)) {
        }
        if (plans == null) {
            return;
        }

        for (Plan plan : plans) {
            for (Take take : plan.takes()) {
                ItemRefs.Ref ref = take.ref();
                // Copied before removeItem, which may shrink the referenced stack in place, so
                // Loans gets the true before state.
                ItemStack before = ref.stack.copy();
                ItemStack taken = ref.container.removeItem(ref.slot, take.count());
                // The source may hold less than planned; an empty take moves nothing and reports
                // nothing.
                if (taken.isEmpty()) {
                    continue;
                }
                ItemStack current = trade.getItem(plan.slot());
                if (current.isEmpty()) {
                    trade.setItem(plan.slot(), taken);
                } else {
                    current.grow(taken.getCount());
                    trade.setItem(plan.slot(), current);
                }
                // Every ref taking part needs its source so that the change can be reported under
                // that source's key.
                Source source = Objects.requireNonNull(ref.source);
                Loans.noteChange(player, source.key(), ref.slot, before, ref.container.getItem(ref.slot));
            }
        }
    }

    /** The item kind to fetch for one slot: its current kind, or the first matching one with enough items. */
    private static @Nullable ItemStack kindFor(Container trade, int slot, ItemCost cost, int price,
                                               List<ItemRefs.Ref> pool) {
        ItemStack current = trade.getItem(slot);
        if (current.isEmpty()) {
            return firstKind(pool, cost, price);
        }
        // A filled slot that this cost rejects gives null, which stops the whole fill.
        return cost.test(current) ? current : null;
    }

    /**
     * Both slots' plans against one pool (slot A first, B from what A left), or null and everything given
     * back when either comes up short.
     */
    private static @Nullable List<Plan> plans(Container trade, ItemStack kindA, int targetA,
                                               @Nullable ItemStack kindB, int targetB,
                                               List<ItemRefs.Ref> pool) {
        Plan planA = plan(trade, PAYMENT_A, kindA, targetA, pool);
        if (planA == null) {
            return null;
        }
        if (kindB == null) {
            return List.of(planA);
        }
        // B is planned after A's reservations, so when both payments need the same kind, B sees
        // only what A left.
        Plan planB = plan(trade, PAYMENT_B, kindB, targetB, pool);
        if (planB == null) {
            giveBack(planA);
            return null;
        }
        return List.of(planA, planB);
    }

    /**
     * Plans one slot: walks the refs in order, taking from refs of the same kind with items left, and nets
     * what is already in the slot off the target. The chosen refs' {@code left} is lowered immediately; a plan
     * that comes up short gives it all back via {@link #giveBack}.
     */
    private static @Nullable Plan plan(Container trade, int slot, ItemStack kind, int target,
                                       List<ItemRefs.Ref> pool) {
        // Items already in the slot count toward the target; e.g. target 10 with 4 present fetches
        // 6, and a slot at or above target gets an empty plan.
        int missing = target - trade.getItem(slot).getCount();
        List<Take> takes = new ArrayList<>();
        for (ItemRefs.Ref ref : pool) {
            if (missing <= 0) {
                break;
            }
            if (ref.left > 0 && ItemStack.isSameItemSameComponents(ref.stack, kind)) {
                int count = Math.min(missing, ref.left);
                // Reserved at once, so later plans against the same pool cannot count these items
                // again.
                ref.left -= count;
                takes.add(new Take(ref, count));
                missing -= count;
            }
        }
        Plan plan = new Plan(slot, takes);
        if (missing > 0) {
            giveBack(plan);
            return null;
        }
        return plan;
    }

    private static void giveBack(Plan plan) {
        plan.takes().forEach(take -> take.ref().left += take.count());
    }

    /**
     * The first item kind offered for the cost of which the pool has at least {@code need} left in total,
     * summed over all refs of that kind.
     */
    private static @Nullable ItemStack firstKind(List<ItemRefs.Ref> pool, ItemCost cost, int need) {
        List<ItemStack> seen = new ArrayList<>();
        for (ItemRefs.Ref ref : pool) {
            // Each kind is checked once, at its first ref in pool order.
            if (ref.offers(cost::test)
                    && seen.stream().noneMatch(kind -> ItemStack.isSameItemSameComponents(kind, ref.stack))) {
                seen.add(ref.stack);
                int free = 0;
                for (ItemRefs.Ref other : pool) {
                    if (ItemStack.isSameItemSameComponents(other.stack, ref.stack)) {
                        // Sums left rather than stack counts, so reservations already made are
                        // respected.
                        free += other.left;
                    }
                }
                if (free >= need) {
                    return ref.stack;
                }
            }
        }
        return null;
    }
}
