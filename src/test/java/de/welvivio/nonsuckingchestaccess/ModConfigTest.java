/*
 * Checks how the mod's JSON settings file is read at game start. Each test writes a file into the
 * config folder under the temporary folder before Game.start. It then checks the values ModConfig
 * reports and, where the test needs it, the file written back under the current name.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigTest {
    @TempDir
    Path folder;

    /**
     * Creates the config directory if needed and writes the JSON verbatim. This must happen before
     * Game.start for the start to see it.
     */
    private Path config(String name, String json) throws IOException {
        Path file = Files.createDirectories(folder.resolve("config")).resolve(name);
        Files.writeString(file, json);
        return file;
    }

    /**
     * Parses the file as it stands after start, under the current file name.
     */
    private JsonObject written() throws IOException {
        return JsonParser.parseString(Files.readString(folder.resolve("config/nonsuckingchestaccess.json"))).getAsJsonObject();
    }

    @Test
    void clampsTheRadiusAndFillsInMissingSettings() throws IOException {
        // Only the radius is given, and it is above the allowed range.
        config("nonsuckingchestaccess.json", "{\"radius\": 200}");
        try (Game game = Game.start(folder)) {
            // 200 is clamped down to 90. The missing outline setting takes its default of true and
            // is added to the rewritten file.
            assertEquals(90, ModConfig.radius());
            assertTrue(ModConfig.showsContainerOutlines());
            assertTrue(written().has("containerOutlines"));
        }
    }

    @Test
    void adoptsTheFormerFile() throws IOException {
        // Only the file under the former name exists. Its values are taken over and written out
        // under the current name.
        config("nonsuckingcrafting.json", "{\"radius\": 30, \"containerOutlines\": false}");
        try (Game game = Game.start(folder)) {
            assertEquals(30, ModConfig.radius());
            assertFalse(ModConfig.showsContainerOutlines());
            assertEquals(30, written().get("radius").getAsInt());
        }
    }

    @Test
    void fallsBackToTheDefaultsForAnUnreadableFile() throws IOException {
        // Malformed JSON: start still succeeds, with the defaults radius 16 and outlines on.
        config("nonsuckingchestaccess.json", "{radius: [");
        try (Game game = Game.start(folder)) {
            assertEquals(16, ModConfig.radius());
            assertTrue(ModConfig.showsContainerOutlines());
        }
    }
}
