/*
 * Drives one chest section of the inventory panel with mouse drags and checks the stacks left
 * behind. Each drag starts from the cursor stack the step before it left, so the three drag cases
 * must run in this order.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GestureTest {
    @TempDir
    Path folder;

    @Test
    void spreadCollectAndMoveOverListedSlots() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.STONE, 10));
            chest.setItem(9, new ItemStack(Items.STONE, 20));
            chest.setItem(10, new ItemStack(Items.STONE, 30));
            chest.setItem(18, new ItemStack(Items.COAL, 4));
            chest.setItem(19, new ItemStack(Items.APPLE, 6));
            game.openInventory();
            game.clickAt(game.header("Chest"), MouseButtonEvent.LEFT);
            // Clicking slot 0 lifts its 10 stone onto the cursor, and the drags below spend and
            // refill that stack.
            game.clickAt(game.slot("Chest", 0), MouseButtonEvent.LEFT);

            // A right drag over three empty slots drops one item into each, so 10 - 3 leaves 7 on
            // the cursor.
            game.drag(MouseButtonEvent.RIGHT, game.slot("Chest", 3), game.slot("Chest", 4), game.slot("Chest", 5));
            for (int slot = 3; slot <= 5; slot++) {
                assertEquals(1, chest.getItem(slot).getCount());
            }
            assertEquals(7, game.cursor().getCount());

            // A left drag over slots holding the same item gathers them onto the cursor: 7 + 20 +
            // 30 = 57, and both slots end empty.
            game.drag(MouseButtonEvent.LEFT, game.slot("Chest", 9), game.slot("Chest", 10));
            assertEquals(57, game.cursor().getCount());
            assertTrue(chest.getItem(9).isEmpty() && chest.getItem(10).isEmpty());

            // Setting the 57 back down in slot 0 empties the cursor, so the shift drag starts with
            // nothing held.
            game.clickAt(game.slot("Chest", 0), MouseButtonEvent.LEFT);
            game.client.keyboardHandler.holdShift(true);
            // With shift held, a left drag moves each dragged stack into the player inventory: the
            // 4 coal land in slot 0 and the 6 apples in slot 1.
            game.drag(MouseButtonEvent.LEFT, game.slot("Chest", 18), game.slot("Chest", 19));
            assertTrue(chest.getItem(18).isEmpty() && chest.getItem(19).isEmpty());
            assertEquals(4, game.player.getInventory().getItem(0).getCount());
            assertEquals(6, game.player.getInventory().getItem(1).getCount());
        }
    }
}
