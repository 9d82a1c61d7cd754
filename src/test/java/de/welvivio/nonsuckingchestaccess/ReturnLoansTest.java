/*
 * Checks the panel's put-back button and the auto put-back toggle. Items shift-clicked out of a
 * chest are counted on the button, and clicking it returns them to their slot. The toggle's
 * tooltip must report its new state after one click.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReturnLoansTest {
    @TempDir
    Path folder;

    @Test
    void theReturnButtonGivesTakenItemsBackAndTheToggleShowsItsState() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(4, new ItemStack(Items.APPLE, 10));
            game.openInventory();
            game.clickAt(game.header("Chest"), MouseButtonEvent.LEFT);
            game.client.keyboardHandler.holdShift(true);
            // With shift held, a click on slot 4 moves its 10 apples into player slot 0.
            game.clickAt(game.slot("Chest", 4), MouseButtonEvent.LEFT);
            game.client.keyboardHandler.holdShift(false);
            game.tick(20);

            // The button label carries the number of items taken, here 10.
            DrawnText putBack = game.shownAt("Put back (10)");
            game.click(putBack.x(), putBack.y() + 2);
            // All 10 apples go back to chest slot 4, and player slot 0 ends empty.
            assertEquals(10, chest.getItem(4).getCount());
            assertTrue(game.player.getInventory().getItem(0).isEmpty());

            game.clickAt(game.itemShown(Items.HOPPER), MouseButtonEvent.LEFT);
            // Hovering the hopper for 30 ticks brings up its tooltip, which reports the setting
            // off after one click.
            game.hover(game.itemShown(Items.HOPPER)[0], game.itemShown(Items.HOPPER)[1], 30);
            assertTrue(game.shown().contains("Auto put-back: off"), game.shown().toString());
        }
    }
}
