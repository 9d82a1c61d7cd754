/*
 * Opens a villager's trades with payment items spread over the player's inventory and a nearby
 * chest. It checks the coloured mark on each trade row, read from pixels of the last drawn frame,
 * and that clicking a row fills the payment slot from those items.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welvivio.nonsuckingchestaccess.client.mixin.AbstractContainerScreenAccessor;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TradingTest {
    /**
     * Row 0 (emerald, price 10) has only 4 in the inventory but 24 with the chest and is expected
     * blue; row 1 (apple, price 2) is covered by the inventory's 6 and is expected green; row 2
     * (gold, price 5) has only 3 and is expected to be neither.
     */
    private static final int GREEN = 0xFF3FA34D;
    private static final int BLUE = 0xFF4A90E2;

    @TempDir
    Path folder;

    /**
     * One cost and no second one, no uses yet and at most 12 uses.
     */
    private static MerchantOffer offer(Item paid, int price, Item bought) {
        return new MerchantOffer(new ItemCost(paid, price), Optional.empty(), new ItemStack(bought), 0, 12);
    }

    /** The colour of the mark left of a trade row. */
    private static int mark(Game game, int row) {
        AbstractContainerScreenAccessor window = (AbstractContainerScreenAccessor) game.client.gui.screen();
        // Rows start 18 below the window's top and are 20 high, so the middle of row 1 is read at
        // topPos + 48, 12 pixels right of the left edge.
        return game.client.lastFrame().image().getRGB(window.getLeftPos() + 12, window.getTopPos() + 18 + row * 20 + 10);
    }

    private static void clickTrade(Game game, int row) {
        AbstractContainerScreenAccessor window = (AbstractContainerScreenAccessor) game.client.gui.screen();
        game.click(window.getLeftPos() + 50, window.getTopPos() + 18 + row * 20 + 10);
        // Two ticks let the click take effect before the test reads the slots.
        game.tick(2);
    }

    @Test
    void tradesAreMarkedAndTheirPaymentFilledFromReachableItems() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(-2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.EMERALD, 20));
            chest.setItem(1, new ItemStack(Items.GOLD_INGOT, 3));
            chest.setItem(2, new ItemStack(Items.APPLE, 30));
            game.player.getInventory().setItem(0, new ItemStack(Items.EMERALD, 4));
            game.player.getInventory().setItem(1, new ItemStack(Items.APPLE, 6));
            Villager villager = new Villager(game.level);
            villager.setPos(2.5, 64, 0.5);
            game.level.addFreshEntity(villager);
            MerchantOffers offers = new MerchantOffers();
            offers.add(offer(Items.EMERALD, 10, Items.DIAMOND));
            offers.add(offer(Items.APPLE, 2, Items.BREAD));
            offers.add(offer(Items.GOLD_INGOT, 5, Items.BOOK));
            villager.setOffers(offers);

            // The interact packet opens the trade screen, and five ticks let it open and draw
            // before the marks are read.
            game.send(new ServerboundInteractPacket(villager.getId()));
            game.tick(5);
            assertEquals(BLUE, mark(game, 0));
            assertEquals(GREEN, mark(game, 1));
            assertTrue(mark(game, 2) != GREEN && mark(game, 2) != BLUE);

            clickTrade(game, 0);
            assertEquals(10, game.player.containerMenu.getSlot(0).getItem().getCount());
            // The 10 emeralds are the inventory's 4 plus 6 from the chest, which drops from 20 to
            // 14.
            assertEquals(14, chest.getItem(0).getCount());

            clickTrade(game, 2);
            // Switching to the gold trade, which 3 ingots can't pay, leaves the payment slot empty
            // and the chest's ingots untouched.
            assertTrue(game.player.containerMenu.getSlot(0).getItem().isEmpty());
            assertEquals(3, chest.getItem(1).getCount());

            game.client.keyboardHandler.holdShift(true);
            clickTrade(game, 1);
            // With shift held the apple trade fills to 24, the trade's 12 uses at 2 apples: the
            // inventory's 6 plus 18 of the chest's 30, leaving 12.
            assertEquals(24, game.player.containerMenu.getSlot(0).getItem().getCount());
            assertEquals(12, chest.getItem(2).getCount());
        }
    }
}
