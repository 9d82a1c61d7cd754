/*
 * Checks that typing in the panel's search box narrows the listed sections to the containers
 * holding a match. It reuses the world and section filter from NearbyListTest. The second test
 * switches the game to German and checks that an English name still finds the section.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchTest {
    @TempDir
    Path folder;

    /** The clear button empties the search box and puts the cursor there. */
    private static void clearSearch(Game game) {
        DrawnText clear = game.shownAt("x");
        game.click(clear.x(), clear.y() + 2);
    }

    @Test
    void theSearchNarrowsTheList() {
        try (Game game = Game.start(folder)) {
            NearbyListTest.buildWorld(game);
            game.openInventory();

            clearSearch(game);
            // Only the large chest holds coal, so only its section remains. Clearing the search
            // brings all five back.
            game.type("coal");
            assertEquals(List.of("Large Chest"), NearbyListTest.sections(game));

            clearSearch(game);
            assertEquals(5, NearbyListTest.sections(game).size());
        }
    }

    @Test
    void inAnotherLanguageTheEnglishNameIsFound() {
        try (Game game = Game.start(folder)) {
            NearbyListTest.buildWorld(game);
            // The language is switched and the resources reloaded before the inventory opens, so
            // headers are drawn in German.
            game.client.getLanguageManager().setSelected("de_de");
            game.client.reloadResourcePacks();
            game.openInventory();

            clearSearch(game);
            game.type("large");
            // "large" matches the large chest through its English name, while the plain chest,
            // drawn as "Truhe", is left out.
            assertEquals(List.of("Große Truhe"), game.shown().stream().filter(List.of("Große Truhe", "Truhe")::contains).toList());
        }
    }
}
