/*
 * Checks panel clicks in creative mode, where E opens the creative inventory screen. After the
 * chest's section is opened from its header, clicking slot 0 puts the seven diamonds on that
 * screen's cursor and empties the chest slot. Clicking slot 5 puts them down there. Afterwards the
 * screen's cursor and the server player's menu cursor are both empty.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreativeCursorTest {
    @TempDir
    Path folder;

    @Test
    void creativeClicksRunWithTheCreativeCursor() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.DIAMOND, 7));
            // The mode is set on the server player; the two ticks let the client learn it before E
            // is pressed.
            game.player.setGameMode(GameType.CREATIVE);
            game.tick(2);
            game.openInventory();
            assertTrue(game.client.gui.screen() instanceof CreativeModeInventoryScreen);
            // Clicking the header opens the section, which Game.slot needs to find the grid.
            game.clickAt(game.header("Chest"), MouseButtonEvent.LEFT);

            game.clickAt(game.slot("Chest", 0), MouseButtonEvent.LEFT);
            CreativeModeInventoryScreen screen = (CreativeModeInventoryScreen) game.client.gui.screen();
            assertTrue(ItemStack.matches(new ItemStack(Items.DIAMOND, 7), screen.getMenu().getCarried()));
            assertTrue(chest.getItem(0).isEmpty());

            game.clickAt(game.slot("Chest", 5), MouseButtonEvent.LEFT);
            assertEquals(7, chest.getItem(5).getCount());
            assertTrue(screen.getMenu().getCarried().isEmpty());
            // game.player is the server's player, so this checks that the server holds nothing
            // carried either.
            assertTrue(game.player.containerMenu.getCarried().isEmpty());
        }
    }
}
