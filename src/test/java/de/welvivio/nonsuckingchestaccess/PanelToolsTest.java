/*
 * Exercises the panel's side tools: the search timer, hover hints, the GUI scale notice, and the
 * switch that turns the list off and on. Each test starts among one chest and one barrel and works
 * through the screens in a fixed order, since later steps depend on the state earlier ones left.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PanelToolsTest {
    @TempDir
    Path folder;

    /**
     * Starts a game with a chest holding 3 coal and an empty barrel. The caller owns the returned
     * game and must close it.
     */
    private static Game startAmongChests(Path folder) {
        Game game = Game.start(folder);
        ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
        chest.setItem(0, new ItemStack(Items.COAL, 3));
        game.place(new BlockPos(-2, 64, 0), Blocks.BARREL.defaultBlockState());
        return game;
    }

    /**
     * Keeps only the "Chest" and "Barrel" headers, in drawn order.
     */
    private static List<String> sections(Game game) {
        return game.shown().stream().filter(List.of("Chest", "Barrel")::contains).toList();
    }

    @Test
    void theSearchIsRememberedForItsTimeAndHintsWaitForTheirDelay() {
        try (Game game = startAmongChests(folder)) {
            game.openInventory();
            double[] clock = game.itemShown(Items.CLOCK);
            // Scrolling three steps down over the clock item changes how long a search is kept.
            // Moving the mouse away lets the value be read.
            game.hover(clock[0], clock[1], 1);
            for (int step = 0; step < 3; step++) game.client.mouseHandler.scroll(0, -1);
            game.hover(0, 0, 1);
            assertTrue(game.shown().contains("5"), "the clock shows the seconds a search is kept");

            DrawnText clear = game.shownAt("x");
            // The hint on the clear button must not show after 10 ticks of hovering, but must show
            // after 15 more.
            game.hover(clear.x(), clear.y() + 2, 10);
            assertFalse(game.shown().contains("Clear the search"));
            game.tick(15);
            assertTrue(game.shown().contains("Clear the search"));

            game.click(clear.x(), clear.y() + 2);
            // A search for coal matches only the chest. It survives closing and reopening the
            // inventory straight away.
            game.type("coal");
            game.press(KeyEvent.ESCAPE);
            game.openInventory();
            assertEquals(List.of("Chest"), sections(game));

            game.press(KeyEvent.ESCAPE);
            // 110 ticks is 5.5 seconds at 20 ticks per second, longer than the 5 seconds set
            // above, so the search is dropped and both sections return.
            game.tick(110);
            game.openInventory();
            assertEquals(List.of("Chest", "Barrel"), sections(game));
        }
    }

    @Test
    void theListOffMarkerAndTheScaleNotice() {
        try (Game game = startAmongChests(folder)) {
            // A 1280 by 960 window at GUI scale 4 makes the panel offer scale 3. Clicking the
            // notice applies it, and no further notice for scale 2 follows.
            game.client.getWindow().setSize(1280, 960);
            game.client.options.guiScale().set(4);
            game.openInventory();
            DrawnText roomier = game.shownAt("Use GUI scale 3");
            game.click(roomier.x(), roomier.y() + 2);
            assertEquals(3, game.client.options.guiScale().get());
            assertFalse(game.shown().contains("Use GUI scale 2"));
            game.client.options.guiScale().set(2);
            game.tick(2);

            game.openSettings();
            // Scrolls the settings list at most 60 times until the iron sword item is drawn, then
            // clicks it. This turns the list off, so no sections remain.
            for (int step = 0; step < 60 && game.client.lastFrame().items().stream().noneMatch(item -> item.stack().is(Items.IRON_SWORD)); step++) {
                game.hover(game.client.getWindow().getGuiScaledWidth() / 2.0, 200, 1);
                game.client.mouseHandler.scroll(0, -3);
            }
            game.clickAt(game.itemShown(Items.IRON_SWORD), MouseButtonEvent.LEFT);
            game.press(KeyEvent.ESCAPE);
            assertEquals(List.of(), sections(game));

            // The chest item drawn while the list is off turns it back on, and both sections
            // reappear.
            game.clickAt(game.itemShown(Items.CHEST), MouseButtonEvent.LEFT);
            game.tick(2);
            assertEquals(List.of("Chest", "Barrel"), sections(game));
        }
    }
}
