/*
 * Checks that clicking a container's header in the inventory panel stores the cursor stack into
 * that container. A right click stores one item, a left click stores the rest, and a full shulker
 * box takes nothing.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StoreTest {
    @TempDir
    Path folder;

    @Test
    void clickingAHeaderStoresTheCarriedStack() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.COAL, 12));
            RandomizableContainerBlockEntity barrel = game.place(new BlockPos(-2, 64, 0), Blocks.BARREL.defaultBlockState());
            barrel.setItem(5, new ItemStack(Items.COAL, 60));
            RandomizableContainerBlockEntity full = game.place(new BlockPos(0, 64, 3), Blocks.SHULKER_BOX.defaultBlockState());
            // 64 dirt in every slot leaves the shulker box no room for coal.
            for (int slot = 0; slot < full.getContainerSize(); slot++) full.setItem(slot, new ItemStack(Items.DIRT, 64));
            game.openInventory();
            game.clickAt(game.header("Chest"), MouseButtonEvent.LEFT);
            // Picks up the chest's 12 coal as the cursor stack that the header clicks below store.
            game.clickAt(game.slot("Chest", 0), MouseButtonEvent.LEFT);

            game.clickAt(game.header("Barrel"), MouseButtonEvent.RIGHT);
            assertEquals(61, barrel.getItem(5).getCount());
            assertEquals(11, game.cursor().getCount());

            game.clickAt(game.header("Shulker Box"), MouseButtonEvent.LEFT);
            assertEquals(11, game.cursor().getCount());

            // The left click tops slot 5 up from 61 to 64, and the other 8 of the 11 go into the
            // empty slot 0, emptying the cursor.
            game.clickAt(game.header("Barrel"), MouseButtonEvent.LEFT);
            assertEquals(64, barrel.getItem(5).getCount());
            assertEquals(8, barrel.getItem(0).getCount());
            assertEquals(0, game.cursor().getCount());
        }
    }
}
