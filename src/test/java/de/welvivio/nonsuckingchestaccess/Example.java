/*
 * Runs the game with a sample world around the player and opens the inventory. The world has a
 * single chest with planks and sticks, a double chest built from a left and a right half, a
 * barrel, and an ender chest whose contents sit in the player's ender inventory. After waiting
 * until the screen shows "Large Chest", it saves a screenshot and prints every drawn text.
 */
package de.welvivio.nonsuckingchestaccess;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;

/**
 * The README's start: the game with the mod, a small world around the player, the inventory opened beside the
 * panel. Saves a screenshot into the given folder and prints what the screen shows.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // The first argument names the output folder, "run" without one; createDirectories makes
        // it if it is missing.
        Path folder = Files.createDirectories(Path.of(args.length > 0 ? args[0] : "run"));
        try (Game game = Game.start(folder)) {
            RandomizableContainerBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.OAK_PLANKS, 32));
            chest.setItem(1, new ItemStack(Items.STICK, 12));
            // Both halves get a chest type and stand side by side, so together they form the
            // double chest shown as "Large Chest".
            ChestBlockEntity left = game.place(new BlockPos(-1, 64, 3), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
            ChestBlockEntity right = game.place(new BlockPos(0, 64, 3), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
            left.setItem(0, new ItemStack(Items.COAL, 20));
            right.setItem(4, new ItemStack(Items.IRON_INGOT, 9));
            RandomizableContainerBlockEntity barrel = game.place(new BlockPos(-3, 64, -1), Blocks.BARREL.defaultBlockState());
            barrel.setItem(0, new ItemStack(Items.WHEAT, 40));
            barrel.setItem(1, new ItemStack(Items.BREAD, 6));
            game.place(new BlockPos(1, 64, -3), Blocks.ENDER_CHEST.defaultBlockState());
            // Ender chest items belong to the player, not to the block, so the diamonds go into
            // the player's ender inventory.
            game.player.getEnderChestInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));

            game.openInventory();
            // Ticks until the double chest's section is drawn, at most 100 ticks; if it never
            // shows, the screenshot is still taken.
            for (int tick = 0; tick < 100 && !game.shown().contains("Large Chest"); tick++) {
                game.tick(1);
            }
            Path screenshot = folder.resolve("screenshot.png");
            game.client.saveScreenshot(screenshot);
            System.out.println("Screenshot: " + screenshot.toAbsolutePath());
            game.shown().forEach(System.out::println);
        }
    }
}
