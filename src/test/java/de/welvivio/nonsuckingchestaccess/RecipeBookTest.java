/*
 * Checks that the crafting table's recipe book counts items in nearby containers. A recipe the
 * player could only pay for from a chest must be drawn as craftable, and clicking it must fill the
 * grid from that chest.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnItem;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeBookTest {
    /**
     * Pixel colour expected beside a recipe icon drawn as craftable.
     */
    private static final int CRAFTABLE = 0xFFA0A0A0;

    @TempDir
    Path folder;

    @Test
    void theRecipeBookCountsNearbyContainersAndPlacesFromThem() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.OAK_PLANKS, 4));
            game.place(new BlockPos(1, 64, 2), Blocks.CRAFTING_TABLE.defaultBlockState());
            game.use(new BlockPos(1, 64, 2));
            // Clicks the recipe book control by its drawn text, then waits 25 ticks for the book
            // to draw.
            DrawnText book = game.shownAt("Re");
            game.click(book.x(), book.y() + 2);
            game.tick(25);

            DrawnItem table = game.client.lastFrame().items().stream().filter(item -> item.stack().is(Items.CRAFTING_TABLE))
                .findFirst().orElseThrow();
            // The pixel 2 units up and left of the crafting table icon is sampled. The only planks
            // around are the 4 in the chest.
            assertEquals(CRAFTABLE, game.client.lastFrame().image().getRGB(table.x() - 2, table.y() - 2),
                "a recipe only the containers pay for shows as craftable");

            game.click(table.x() + 8, table.y() + 8);
            // Menu slots 1, 2, 4 and 5 form the top left 2 by 2 of the 3 by 3 grid. Filling them
            // uses all 4 planks, which empties chest slot 0.
            for (int slot : new int[] {1, 2, 4, 5}) {
                assertTrue(game.player.containerMenu.getSlot(slot).getItem().is(Items.OAK_PLANKS));
            }
            assertTrue(chest.getItem(0).isEmpty());
        }
    }
}
