/*
 * Checks the mod's sort buttons on three targets: the chest window, the player's inventory rows in
 * that window, and a barrel listed in the inventory panel. It also checks sorting on opening once
 * that setting is turned on. Each target gets the same scattered stacks and is expected to end
 * with stone, apple and the joined coal in its first three slots.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.welvivio.nonsuckingchestaccess.client.ClientSettings;
import de.welvivio.nonsuckingchestaccess.client.mixin.AbstractContainerScreenAccessor;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SortTest {
    @TempDir
    Path folder;

    /**
     * Stone, apple and two coal stacks of 5 and 7, spread over slots 0, 1, 3 and 8; sorting should
     * merge the coal into 12.
     */
    private static void fill(Container container) {
        container.setItem(3, new ItemStack(Items.COAL, 5));
        container.setItem(0, new ItemStack(Items.STONE, 10));
        container.setItem(8, new ItemStack(Items.COAL, 7));
        container.setItem(1, new ItemStack(Items.APPLE, 2));
    }

    /** Sorted by category: the building block, the food, then the ingredient joined into one stack. */
    private static void assertSorted(Container container, int first) {
        assertEquals(List.of(Items.STONE, Items.APPLE, Items.COAL, Items.AIR),
            List.of(0, 1, 2, 3).stream().<Item>map(slot -> container.getItem(first + slot).getItem()).toList());
        assertEquals(12, container.getItem(first + 2).getCount());
    }

    /** The sort button at the window's title row (0) or at the inventory's row (1). */
    private static double[] sortButton(Game game, int row) {
        AbstractContainerScreenAccessor window = (AbstractContainerScreenAccessor) game.client.gui.screen();
        // Row 0 is 4 pixels below the window's top edge; row 1 is 96 pixels above its bottom edge.
        int y = row == 0 ? window.getTopPos() + 4 : window.getTopPos() + window.getImageHeight() - 96;
        // 169 - 12 + 6 puts x at leftPos + 163, and y also gets +6.
        return new double[] {window.getLeftPos() + 169 - 12 + 6, y + 6};
    }

    @Test
    void theSortButtonsSortWindowsInventoryAndListedContainers() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            fill(chest);
            // Slots 9, 12, 20 and 30 all lie from slot 9 on, which is where assertSorted is later
            // pointed for the inventory.
            game.player.getInventory().setItem(9, new ItemStack(Items.COAL, 5));
            game.player.getInventory().setItem(12, new ItemStack(Items.STONE, 10));
            game.player.getInventory().setItem(20, new ItemStack(Items.APPLE, 2));
            game.player.getInventory().setItem(30, new ItemStack(Items.COAL, 7));

            game.use(new BlockPos(2, 64, 0));
            game.clickAt(sortButton(game, 0), MouseButtonEvent.LEFT);
            assertSorted(chest, 0);

            double[] button = sortButton(game, 1);
            game.hover(button[0], button[1], 1);
            // Scrolling down over the button switches the mode to NAME; scrolling back up must
            // restore a mode whose sort gives the category order assertSorted expects.
            game.client.mouseHandler.scroll(0, -1);
            assertEquals(SortMode.NAME, ClientSettings.sortMode());
            game.client.mouseHandler.scroll(0, 1);
            game.clickAt(button, MouseButtonEvent.LEFT);
            assertSorted(game.player.getInventory(), 9);

            game.closeWindow();
            RandomizableContainerBlockEntity barrel = game.place(new BlockPos(-3, 64, 0), Blocks.BARREL.defaultBlockState());
            fill(barrel);
            game.openInventory();
            double[] name = game.header("Barrel");
            // The barrel's sort button is reached from its header: -26 + 9 * 18 - 6 puts it 130
            // pixels right of the name.
            game.click(name[0] - 26 + 9 * 18 - 6, name[1], MouseButtonEvent.LEFT);
            assertSorted(barrel, 0);
            game.closeWindow();

            ClientSettings.setSortOnOpening(true);
            fill(chest);
            // fill never touches slot 2, where the first sort left the 12 joined coal, so it is
            // cleared to keep the coal total at 12.
            chest.setItem(2, ItemStack.EMPTY);
            game.use(new BlockPos(2, 64, 0));
            assertSorted(chest, 0);
        }
    }
}
