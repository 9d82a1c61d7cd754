/*
 * Checks clicks on a chest slot listed in the inventory's panel once the Chest header has been
 * clicked to show it. A left click picks up the whole stack, a right click on an empty slot puts
 * down one item, and a shift click sends a stack to the player's inventory.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnItem;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SlotClickTest {
    @TempDir
    Path folder;

    @Test
    void leftRightAndShiftClicksOnAListedSlot() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.STONE, 10));
            chest.setItem(1, new ItemStack(Items.COAL, 5));
            game.openInventory();
            game.clickAt(game.header("Chest"), MouseButtonEvent.LEFT);

            game.clickAt(game.slot("Chest", 0), MouseButtonEvent.LEFT);
            assertTrue(ItemStack.matches(new ItemStack(Items.STONE, 10), game.cursor()));
            assertTrue(chest.getItem(0).isEmpty());
            double[] taken = game.slot("Chest", 0);
            // Moves the mouse away before the frame is searched; drawn items sit 8 pixels left and
            // up of the point game.slot gives, which is how the emptied slot's item is found.
            game.hover(0, 0, 1);
            DrawnItem shown = game.client.lastFrame().items().stream()
                .filter(item -> item.x() == taken[0] - 8 && item.y() == taken[1] - 8).findFirst().orElseThrow();
            assertTrue(shown.stack().is(Items.STONE), "the emptied slot shows what was taken from it");

            game.clickAt(game.slot("Chest", 2), MouseButtonEvent.RIGHT);
            assertEquals(1, chest.getItem(2).getCount());
            // The 10 stone picked up, minus the 1 placed in slot 2, leaves 9 on the cursor.
            assertEquals(9, game.cursor().getCount());

            game.client.keyboardHandler.holdShift(true);
            game.clickAt(game.slot("Chest", 1), MouseButtonEvent.LEFT);
            assertTrue(chest.getItem(1).isEmpty());
            // The shift-clicked coal is expected in the player's inventory slot 0, all 5 of it.
            assertEquals(5, game.client.player.getInventory().getItem(0).getCount());
        }
    }
}
