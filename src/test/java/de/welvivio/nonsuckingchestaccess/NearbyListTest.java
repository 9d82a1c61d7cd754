/*
 * Builds a world that mixes containers the inventory panel should list with ones it should skip.
 * It then checks the section headers the panel draws and their order. buildWorld and sections are
 * shared with SearchTest, so changes to the world here change what both files expect.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.world.LockCode;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NearbyListTest {
    /**
     * Expected section headers in drawn order. Each name must appear exactly once for the panel
     * test to pass.
     */
    private static final List<String> NAMES = List.of("Shulker Box", "Ender Chest", "Chest", "Barrel", "Large Chest");

    @TempDir
    Path folder;

    /** A world around the player: what it may list, and what it may not. */
    static void buildWorld(Game game) {
        // A single chest holding 10 stone, listed as "Chest".
        RandomizableContainerBlockEntity chest = game.place(new BlockPos(3, 64, 0), Blocks.CHEST.defaultBlockState());
        chest.setItem(0, new ItemStack(Items.STONE, 10));
        // A left and a right half side by side form one "Large Chest" section, with 5 coal in one
        // half and 2 apples in the other.
        ChestBlockEntity left = game.place(new BlockPos(4, 64, 3), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
        ChestBlockEntity right = game.place(new BlockPos(5, 64, 3), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
        left.setItem(0, new ItemStack(Items.COAL, 5));
        right.setItem(0, new ItemStack(Items.APPLE, 2));
        // A barrel with 7 wheat in slot 3.
        RandomizableContainerBlockEntity barrel = game.place(new BlockPos(0, 64, -4), Blocks.BARREL.defaultBlockState());
        barrel.setItem(3, new ItemStack(Items.WHEAT, 7));
        // Two ender chests share the player's one ender inventory, so "Ender Chest" still appears
        // only once.
        game.place(new BlockPos(-2, 64, 0), Blocks.ENDER_CHEST.defaultBlockState());
        game.place(new BlockPos(-3, 64, 1), Blocks.ENDER_CHEST.defaultBlockState());
        game.player.getEnderChestInventory().setItem(0, new ItemStack(Items.DIAMOND, 1));

        // These four chests are a loot-table chest, a chest placed from a locked item, one 40
        // blocks out along x, and one inside a structure. "Chest" must appear only once, so none
        // of them may add a section of its own.
        RandomizableContainerBlockEntity loot = game.place(new BlockPos(0, 64, 6), Blocks.CHEST.defaultBlockState());
        loot.setLootTable(ReloadableServerRegistries.SIMPLE_DUNGEON, 7);
        ItemStack locked = new ItemStack(Items.CHEST);
        locked.set(DataComponents.LOCK, new LockCode("key"));
        game.placeFrom(new BlockPos(-6, 64, 0), Blocks.CHEST.defaultBlockState(), locked);
        game.place(new BlockPos(40, 64, 0), Blocks.CHEST.defaultBlockState());
        BlockPos inRuin = new BlockPos(8, 64, -8);
        game.place(inRuin, Blocks.CHEST.defaultBlockState());
        // The structure's box spans x 6 to 10, y 60 to 70 and z -10 to -6, which contains the
        // chest at (8, 64, -8).
        game.level.getChunkAt(inRuin).setStartForStructure(new StructureStart(new Structure("ruin"), new BoundingBox(6, 60, -10, 10, 70, -6)));

        // A shulker box carrying 3 emeralds in player inventory slot 12. It is listed as the first
        // section.
        ItemStack box = new ItemStack(Items.SHULKER_BOX);
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.EMERALD, 3))));
        game.player.getInventory().setItem(12, box);
    }

    /**
     * Keeps only the drawn texts that equal a section name, in the order they were drawn.
     */
    static List<String> sections(Game game) {
        return game.shown().stream().filter(NAMES::contains).toList();
    }

    @Test
    void thePanelListsTheContainersAroundThePlayer() {
        try (Game game = Game.start(folder)) {
            buildWorld(game);
            game.openInventory();

            assertEquals(NAMES, sections(game));

            DrawnText doubleChest = game.shownAt("Large Chest");
            // The click lands 2 units below the header text's position, inside its line.
            // Afterwards a "2" must be drawn, the count of apples in the right half.
            game.click(doubleChest.x(), doubleChest.y() + 2);
            assertTrue(game.shown().contains("2"), game.shown().toString());
        }
    }
}
