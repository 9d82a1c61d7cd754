/*
 * Checks renaming a container through its section header in the inventory panel. Enter keeps the
 * typed name, Escape discards it, and an emptied name removes the custom name. The same path
 * renames a shulker box item in the player inventory.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenameTest {
    @TempDir
    Path folder;

    /**
     * Right-clicks the header to edit its name and enters the text. An empty string instead sends
     * one backspace, which must clear the whole current name, as the third rename shows. After the
     * finish key, 25 ticks let the change reach the container.
     */
    private static void rename(Game game, String section, String typed, int finishKey) {
        game.clickAt(game.header(section), MouseButtonEvent.RIGHT);
        if (typed.isEmpty()) {
            game.press(KeyEvent.BACKSPACE);
        } else {
            game.type(typed);
        }
        game.press(finishKey);
        game.tick(25);
    }

    @Test
    void renamingASectionRenamesTheContainer() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            game.player.getInventory().setItem(20, new ItemStack(Items.SHULKER_BOX));
            game.openInventory();

            rename(game, "Chest", "Ores", KeyEvent.ENTER);
            assertEquals("Ores", chest.getDisplayName().getString());
            // Escape discards "Nope", so the chest keeps "Ores".
            rename(game, "Ores", "Nope", KeyEvent.ESCAPE);
            assertEquals("Ores", chest.getDisplayName().getString());
            rename(game, "Ores", "", KeyEvent.ENTER);
            assertFalse(chest.hasCustomName());

            // The shulker box in inventory slot 20 takes the new name as its item name.
            rename(game, "Shulker Box", "Tools", KeyEvent.ENTER);
            assertEquals("Tools", game.player.getInventory().getItem(20).getHoverName().getString());
        }
    }
}
