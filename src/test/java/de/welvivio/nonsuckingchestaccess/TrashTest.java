/*
 * Sends the mod's payloads directly rather than clicking. It picks up the chest's 16 ender pearls,
 * throws them into the trash and closes the window. It then asks for the trash back and expects
 * nothing to be returned.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.SlotClickPayload;
import de.welvivio.nonsuckingchestaccess.network.TakeBackTrashPayload;
import de.welvivio.nonsuckingchestaccess.network.TrashPayload;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrashTest {
    @TempDir
    Path folder;

    @Test
    void closingTheWindowEmptiesTheTrash() {
        try (Game game = Game.start(folder)) {
            BlockPos chestPos = new BlockPos(2, 64, 0);
            ChestBlockEntity chest = game.place(chestPos, Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.ENDER_PEARL, 16));
            // Left-clicks chest slot 0, addressing the chest by its position.
            game.send(new SlotClickPayload(ContainerKey.at(chestPos), 0, SlotClickPayload.Click.LEFT, Optional.empty()));
            game.send(new TrashPayload());
            game.tick(2);
            assertTrue(game.player.containerMenu.getCarried().isEmpty());

            // Closing the window before the take-back is what the test expects to empty the trash,
            // so the TakeBackTrashPayload below returns nothing.
            game.closeWindow();
            game.send(new TakeBackTrashPayload());
            game.tick(2);

            assertTrue(game.client.player.containerMenu.getCarried().isEmpty());
        }
    }
}
