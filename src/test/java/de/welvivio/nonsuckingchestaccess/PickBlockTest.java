/*
 * Checks that picking a block the player lacks pulls it from a nearby chest into a free hotbar
 * slot, and that a block found nowhere changes nothing. The pick packet goes to the server, and
 * the result is read from the client's copy of the inventory after two ticks.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PickBlockTest {
    @TempDir
    Path folder;

    @Test
    void picksTheBlockOutOfANearbyChest() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(3, new ItemStack(Items.STONE, 40));
            chest.setItem(8, new ItemStack(Items.STONE, 30));
            // The two blocks to pick: stone, which the chest holds, and dirt, which no container
            // holds.
            game.place(new BlockPos(1, 63, 1), Blocks.STONE.defaultBlockState());
            game.place(new BlockPos(-1, 63, 1), Blocks.DIRT.defaultBlockState());
            // Bread fills hotbar slot 0, so the picked stack has to go to slot 1.
            game.player.getInventory().setItem(0, new ItemStack(Items.BREAD, 2));

            // Two ticks let the server handle the packet and the client receive the changed
            // inventory.
            game.send(new ServerboundPickItemFromBlockPacket(new BlockPos(1, 63, 1), false));
            game.tick(2);

            Inventory seen = game.client.player.getInventory();
            assertEquals(1, seen.getSelectedSlot());
            // A full stack of 64 is gathered: all 40 from slot 3, then 24 of the 30 in slot 8,
            // which leaves 6.
            assertTrue(ItemStack.matches(new ItemStack(Items.STONE, 64), seen.getSelectedItem()));
            assertEquals(6, chest.getItem(8).getCount());

            game.send(new ServerboundPickItemFromBlockPacket(new BlockPos(-1, 63, 1), false));
            game.tick(2);

            assertEquals(1, seen.getSelectedSlot());
            // With no dirt in reach, the selection stays on slot 1 and no dirt enters the
            // inventory.
            assertEquals(-1, game.player.getInventory().findSlotMatchingItem(new ItemStack(Items.DIRT)));
        }
    }
}
