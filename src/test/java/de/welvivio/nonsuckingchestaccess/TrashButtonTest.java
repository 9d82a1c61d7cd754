/*
 * Checks the trash button beside the panel's hopper button. Clicking it with 16 ender pearls on
 * the cursor empties the cursor and shows the thrown stack on the button, and a second click gives
 * the stack back.
 */
package de.welvivio.nonsuckingchestaccess;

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

class TrashButtonTest {
    @TempDir
    Path folder;

    @Test
    void theTrashButtonThrowsTheCarriedStackAwayAndGivesItBack() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.ENDER_PEARL, 16));
            game.openInventory();
            game.clickAt(game.header("Chest"), MouseButtonEvent.LEFT);
            game.clickAt(game.slot("Chest", 0), MouseButtonEvent.LEFT);
            double[] autoButton = game.itemShown(Items.HOPPER);
            // The trash button is found 22 pixels right of where the hopper item is drawn, at the
            // same height.
            double[] trash = {autoButton[0] + 22, autoButton[1]};

            game.clickAt(trash, MouseButtonEvent.LEFT);
            // Moves the mouse off the button before the frame whose drawn items are checked.
            game.hover(0, 0, 1);
            assertTrue(game.cursor().isEmpty());
            assertTrue(game.client.lastFrame().items().stream()
                .anyMatch(item -> item.stack().getCount() == 16 && item.x() + 8 == trash[0] && item.y() + 8 == trash[1]),
                "the trash button shows the thrown stack");

            game.clickAt(trash, MouseButtonEvent.LEFT);
            assertTrue(ItemStack.matches(new ItemStack(Items.ENDER_PEARL, 16), game.cursor()));
        }
    }
}
