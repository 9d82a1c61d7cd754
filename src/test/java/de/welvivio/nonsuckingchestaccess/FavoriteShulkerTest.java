/*
 * Places a shulker box by using a stone's top, stars it through ToggleFavoritePayload, mines it,
 * then places the dropped box on a second stone. Favorites.ranked then ranks only the new
 * position, so the star went with the box.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.ToggleFavoritePayload;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FavoriteShulkerTest {
    @TempDir
    Path folder;

    @Test
    void aStarredShulkerBoxKeepsItsStarThroughBreakingAndPlacing() {
        try (Game game = Game.start(folder)) {
            game.place(new BlockPos(3, 63, 0), Blocks.STONE.defaultBlockState());
            game.place(new BlockPos(-3, 63, 0), Blocks.STONE.defaultBlockState());
            game.player.getInventory().setItem(0, new ItemStack(Items.SHULKER_BOX));
            game.use(new BlockPos(3, 63, 0));
            game.send(new ToggleFavoritePayload(ContainerKey.at(new BlockPos(3, 64, 0))));
            game.tick(2);

            game.mine(new BlockPos(3, 64, 0));
            // A copy of the drop goes into slot 0, so the placed box is made from the broken box's
            // item.
            game.player.getInventory().setItem(0, game.drops().getFirst().copy());
            game.use(new BlockPos(-3, 63, 0));

            // The old position has no box any more, and only the new one is ranked.
            assertEquals(List.of(ContainerKey.at(new BlockPos(-3, 64, 0))),
                Favorites.ranked(game.player, NearbyItems.sourcesAround(game.player)));
        }
    }
}
