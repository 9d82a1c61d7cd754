/*
 * Checks the server side of placing a recipe. Ingredients missing from the player are taken from
 * nearby containers only while the player's recipe book preference allows it. Each taking is
 * recorded as a loan. The preference payload must be sent before each placement, since the
 * placement reads the value most recently sent.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.ItemListPayload;
import de.welvivio.nonsuckingchestaccess.network.RecipeBookPrefPayload;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundPlaceRecipePacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeSupplyTest {
    @TempDir
    Path folder;

    /**
     * Asks the server to place the crafting table recipe in the open menu. Two ticks let the
     * request be handled.
     */
    private static void placeCraftingTableRecipe(Game game) {
        game.send(new ServerboundPlaceRecipePacket(game.client.player.containerMenu.containerId,
            Identifier.withDefaultNamespace("crafting_table"), false));
        game.tick(2);
    }

    @Test
    void placingARecipeTakesMissingIngredientsFromContainersOnlyWhenTurnedOn() {
        try (Game game = Game.start(folder)) {
            BlockPos chestPos = new BlockPos(2, 64, 0);
            ChestBlockEntity chest = game.place(chestPos, Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.OAK_PLANKS, 6));
            game.place(new BlockPos(1, 64, 2), Blocks.CRAFTING_TABLE.defaultBlockState());
            game.use(new BlockPos(1, 64, 2));

            // With the preference off, the chest keeps all 6 planks and the grid stays empty.
            game.send(new RecipeBookPrefPayload(false));
            placeCraftingTableRecipe(game);
            assertEquals(6, chest.getItem(0).getCount());
            assertTrue(game.player.containerMenu.getSlot(1).getItem().isEmpty());

            game.send(new RecipeBookPrefPayload(true));
            placeCraftingTableRecipe(game);
            // With it on, 4 planks are taken, so 6 - 4 leaves 2, and the 2 by 2 grid slots each
            // hold planks.
            assertEquals(2, chest.getItem(0).getCount());
            for (int slot : new int[] {1, 2, 4, 5}) {
                assertTrue(game.player.containerMenu.getSlot(slot).getItem().is(Items.OAK_PLANKS));
            }
            // One loan is recorded: the chest's position, slot 0, planks, count 4. Both sides are
            // compared as strings, since ItemStack does not define value equality.
            assertEquals(List.of(new ItemListPayload.Taken(ContainerKey.at(chestPos), 0, new ItemStack(Items.OAK_PLANKS), 4)).toString(),
                Loans.of(game.player).toString());
        }
    }
}
