/*
 * Checks in a started game what happens to items taken from a chest through the mod's slot-click
 * payload when a crafting table's window closes. Before the auto-return toggle is sent, the close
 * puts the five apples back into the chest slot they came from. After the toggle, a second
 * window's close leaves them in the inventory. The toggle must carry over from the first window to
 * the second for the second half to pass.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.SlotClickPayload;
import de.welvivio.nonsuckingchestaccess.network.ToggleAutoReturnPayload;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoReturnTest {
    @TempDir
    Path folder;

    @Test
    void closingTheCraftingTableGivesLoansBackWhileAutoReturnIsOn() {
        try (Game game = Game.start(folder)) {
            BlockPos chestPos = new BlockPos(2, 64, 0);
            ChestBlockEntity chest = game.place(chestPos, Blocks.CHEST.defaultBlockState());
            chest.setItem(4, new ItemStack(Items.APPLE, 5));
            BlockPos table = new BlockPos(1, 64, 2);
            game.place(table, Blocks.CRAFTING_TABLE.defaultBlockState());

            game.use(table);
            // The shift-click is sent while the table's window is open, so the move happens under
            // that window; the two ticks let the server handle it before inventory slot 0 is read.
            game.send(new SlotClickPayload(ContainerKey.at(chestPos), 4, SlotClickPayload.Click.SHIFT, Optional.empty()));
            game.tick(2);
            assertEquals(5, game.player.getInventory().getItem(0).getCount());
            game.closeWindow();
            assertEquals(5, chest.getItem(4).getCount());
            // findSlotMatchingItem answers -1 when no inventory slot holds apples, so none stayed
            // behind.
            assertEquals(-1, game.player.getInventory().findSlotMatchingItem(new ItemStack(Items.APPLE)));

            // Sent before the table is opened again, so the next close sees the flipped setting.
            game.send(new ToggleAutoReturnPayload());
            game.use(table);
            game.send(new SlotClickPayload(ContainerKey.at(chestPos), 4, SlotClickPayload.Click.SHIFT, Optional.empty()));
            game.tick(2);
            game.closeWindow();
            assertTrue(chest.getItem(4).isEmpty());
            assertEquals(5, game.player.getInventory().getItem(0).getCount());
        }
    }
}
