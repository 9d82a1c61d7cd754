/*
 * Works the panel through clicks and drags, and reads the section order from the drawn header
 * texts. The test starts with two shulker boxes in the inventory, a chest and a barrel. It stars
 * sections and drags starred ones before others, checking after each step how the headers line up.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FavoritesTest {
    /**
     * The header names the test tracks; other drawn texts are filtered out by order.
     */
    private static final List<String> NAMES = List.of("Shulker Box", "Red Shulker Box", "Chest", "Barrel");

    @TempDir
    Path folder;

    /** The star stands right of the name, before the sort tool at the header's right end. */
    private static void star(Game game, String section) {
        double[] name = game.header(section);
        // name[0] - 26 is the list's left edge; adding the 162-pixel nine-column width, minus 24,
        // plus 6, clicks 144 pixels right of that edge on the header's row.
        game.click(name[0] - 26 + 9 * 18 - 24 + 6, name[1], MouseButtonEvent.LEFT);
        game.tick(25);
    }

    private static void dragBefore(Game game, String moved, String before) {
        double[] from = game.header(moved);
        double[] to = game.header(before);
        // The drag first moves 6 pixels up from the header, then ends 8 pixels above the target's
        // header point, so the drop lands just above the target.
        game.drag(MouseButtonEvent.LEFT, from, new double[] {from[0], from[1] - 6}, new double[] {from[0], to[1] - 8});
        // Moves the mouse off the panel and waits, so the reordered list is drawn before order
        // reads it.
        game.hover(0, 0, 25);
    }

    private static List<String> order(Game game) {
        return game.shown().stream().filter(NAMES::contains).toList();
    }

    @Test
    void starredSectionsComeFirstInTheDraggedOrder() {
        try (Game game = Game.start(folder)) {
            game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            game.place(new BlockPos(-3, 64, 0), Blocks.BARREL.defaultBlockState());
            game.player.getInventory().setItem(20, new ItemStack(Items.SHULKER_BOX));
            game.player.getInventory().setItem(21, new ItemStack(Items.RED_SHULKER_BOX));
            game.openInventory();
            // The inventory's shulker boxes come first, then the chest, then the barrel.
            assertEquals(List.of("Shulker Box", "Red Shulker Box", "Chest", "Barrel"), order(game));

            star(game, "Barrel");
            // The starred barrel moves ahead of the unstarred chest; the shulker boxes stay ahead
            // of both.
            assertEquals(List.of("Shulker Box", "Red Shulker Box", "Barrel", "Chest"), order(game));
            star(game, "Chest");
            dragBefore(game, "Chest", "Barrel");
            // With both starred, the dragged order decides, so the chest comes before the barrel
            // again.
            assertEquals(List.of("Shulker Box", "Red Shulker Box", "Chest", "Barrel"), order(game));

            star(game, "Shulker Box");
            star(game, "Red Shulker Box");
            dragBefore(game, "Red Shulker Box", "Shulker Box");
            // The same holds for the two shulker boxes once both are starred.
            assertEquals(List.of("Red Shulker Box", "Shulker Box", "Chest", "Barrel"), order(game));
        }
    }
}
