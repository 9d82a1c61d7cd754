/*
 * Drives a started game through the mod's settings screen and checks both the screen and the saved
 * config file. The first test clicks beside the "Up to 9" text to set the column limit to 1. It
 * then starts a second game on the same folder, expects the 1 to be read back, and expects two
 * Reset clicks to restore 9. The second test opens Mod Menu's list and expects its configure entry
 * to give an AlertScreen before a world is loaded and the SettingsScreen inside one.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.gui.ModsScreen;

import de.welvivio.nonsuckingchestaccess.client.ClientSettings;
import de.welvivio.nonsuckingchestaccess.client.SettingsScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {
    /**
     * JUnit gives each test a fresh folder, and the config file written under it is what carries
     * the setting from the first game to the second.
     */
    @TempDir
    Path folder;

    /**
     * Reads maxColumns straight from the JSON on disk, so the assertions check what was saved
     * rather than what ClientSettings holds in memory.
     */
    private int savedColumns() throws IOException {
        return JsonParser.parseString(Files.readString(folder.resolve("config/nonsuckingchestaccess-client.json")))
            .getAsJsonObject().get("maxColumns").getAsInt();
    }

    @Test
    void aSettingChangesThePanelIsSavedReadBackOnStartAndReset() throws IOException {
        try (Game game = Game.start(folder)) {
            game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            game.openInventory();
            game.openSettings();
            assertInstanceOf(SettingsScreen.class, game.client.gui.screen());
            assertTrue(game.shown().contains("Chest"), "the preview shows a sample section");

            DrawnText columns = game.shownAt("Up to 9");
            // Clicks 48 pixels left of the centre of the "Up to 9" text, a spot the test expects
            // to set the limit to 1.
            game.click(columns.x() + game.client.font.width(columns.text()) / 2.0 - 48, columns.y() + 2);
            assertEquals(1, savedColumns());
            game.press(KeyEvent.ESCAPE);
            assertFalse(game.shown().contains("Chest"), "a one-column panel has no room for the name");
        }
        try (Game game = Game.start(folder)) {
            assertEquals(1, ClientSettings.maxColumns());
            game.openInventory();
            game.openSettings();
            // Reset is clicked twice, with its text looked up afresh before each click, and only
            // then are both the live and the saved value expected back at 9.
            DrawnText reset = game.shownAt("Reset");
            game.click(reset.x(), reset.y() + 2);
            reset = game.shownAt("Reset");
            game.click(reset.x(), reset.y() + 2);
            assertEquals(9, ClientSettings.maxColumns());
            assertEquals(9, savedColumns());
        }
    }

    @Test
    void modMenuOpensTheSettingsInAWorldAndANoticeBeforeOne() {
        // The client is launched directly rather than through Game, so the finally block below
        // must shut it down.
        Minecraft client = Knot.launch(folder);
        try {
            ModsScreen mods = new ModsScreen(null);
            client.gui.setScreen(mods);
            client.runTick();
            DrawnText configure = client.lastFrame().texts().stream().filter(text -> text.text().startsWith("Configure nonsuck"))
                .findFirst().orElseThrow();
            client.mouseHandler.move(configure.x(), configure.y() + 2);
            client.mouseHandler.press(1);
            client.mouseHandler.release(1);
            client.runTick();
            assertInstanceOf(AlertScreen.class, client.gui.screen());
            // Escape on the alert is expected to lead back to the very ModsScreen that was opened.
            client.keyboardHandler.keyPress(KeyEvent.ESCAPE);
            assertEquals(mods, client.gui.screen());

            client.startSingleplayer(0.5, 64, 0.5);
            client.gui.setScreen(mods);
            client.runTick();
            // No move comes before this press, so it lands on the same configure entry as the
            // first click.
            client.mouseHandler.press(1);
            client.mouseHandler.release(1);
            assertInstanceOf(SettingsScreen.class, client.gui.screen());
        } finally {
            Knot.shutdown(client);
        }
    }
}
