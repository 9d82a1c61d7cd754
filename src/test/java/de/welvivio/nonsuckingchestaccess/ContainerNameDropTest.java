/*
 * Checks which custom name a mined chest's drop carries. A chest renamed through RenamePayload
 * shows the new name, but its drop has no CUSTOM_NAME. A chest placed by the player from an item
 * named "Tools" drops an item that keeps that name.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.RenamePayload;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContainerNameDropTest {
    @TempDir
    Path folder;

    @Test
    void dropsOnlyTheNameTheItemGave() {
        try (Game game = Game.start(folder)) {
            BlockPos renamed = new BlockPos(2, 64, 0);
            ChestBlockEntity chest = game.place(renamed, Blocks.CHEST.defaultBlockState());
            game.send(new RenamePayload(ContainerKey.at(renamed), "Ores"));
            game.tick(2);
            assertEquals("Ores", chest.getDisplayName().getString());
            // drops() lists every item entity in the level, and this is the only one so far.
            game.mine(renamed);
            assertNull(game.drops().getFirst().get(DataComponents.CUSTOM_NAME));

            ItemStack item = new ItemStack(Items.CHEST);
            item.set(DataComponents.CUSTOM_NAME, Component.literal("Tools"));
            game.player.getInventory().setItem(0, item);
            // Using the stone's top places the held chest item above it, at (-2, 64, 0), which is
            // the block mined next.
            game.place(new BlockPos(-2, 63, 0), Blocks.STONE.defaultBlockState());
            game.use(new BlockPos(-2, 63, 0));
            game.mine(new BlockPos(-2, 64, 0));
            // The renamed chest's drop still lies in the world, so the last listed drop is read.
            assertEquals("Tools", game.drops().getLast().getHoverName().getString());
        }
    }
}
