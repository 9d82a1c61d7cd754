package de.welvivio.nonsuckingchestaccess;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.jspecify.annotations.Nullable;

/**
 * Tunable settings from a JSON file in the config directory.
 *
 * <p>Missing settings are filled in on every start, so that a new one
 * shows up in the file. An old {@value #FORMER_FILE_NAME} is adopted
 * instead of starting from scratch.
 */
public final class ModConfig {

    /**
     * Any configured radius is clamped into MIN_RADIUS to MAX_RADIUS.
     */
    public static final int MIN_RADIUS = 1;
    public static final int MAX_RADIUS = 90;
    private static final int DEFAULT_RADIUS = 16;
    private static final String FORMER_FILE_NAME = "nonsuckingcrafting.json";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static int radius = DEFAULT_RADIUS;
    private static boolean containerOutlines = true;

    /** Filled in by Gson through reflection; unknown keys are dropped when writing back. */
    private static final class Stored {
        private int radius = DEFAULT_RADIUS;
        private boolean containerOutlines = true;
    }

    private ModConfig() {}

    /** Loads the settings while the server is starting. */
    public static void register() {
        ServerLifecycleEvents.SERVER_STARTING.register(server -> load());
    }

    /** How far the mod reaches out for containers, in blocks. */
    public static int radius() {
        return radius;
    }

    /** Whether container outlines are shown. */
    public static boolean showsContainerOutlines() {
        return containerOutlines;
    }

    private static void load() {
        Path file = file();
        Path formerFile = file.resolveSibling(FORMER_FILE_NAME);
        // The current file wins. The former one is used only when the current one is missing, and
        // null means neither exists.
        Path source = Files.exists(file) ? file : (Files.exists(formerFile) ? formerFile : null);
        // With no file, the empty object lacks every key, so the defaults get written.
        Read read = source == null ? new Read(new JsonObject(), new Stored()) : read(source);
        // An unreadable file gives defaults but counts as missing nothing, so a broken current
        // file is not overwritten.
        Stored stored = read == null ? new Stored() : read.stored();

        boolean missesSetting = read != null
                && !read.json().keySet().containsAll(GSON.toJsonTree(stored).getAsJsonObject().keySet());
        // Reading the former file always writes the current one. The former file is not removed
        // here.
        if (source != file || missesSetting) write(file, stored);

        // Example: 120 becomes 90 and 0 becomes 1. The file keeps the value as written, so the
        // warning repeats on every start.
        radius = Math.clamp(stored.radius, MIN_RADIUS, MAX_RADIUS);
        if (radius != stored.radius) {
            NonSuckingChestAccess.LOGGER.warn("Radius {} in {} is outside of {} to {}, using {}",
                    stored.radius, file, MIN_RADIUS, MAX_RADIUS, radius);
        }
        containerOutlines = stored.containerOutlines;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("nonsuckingchestaccess.json");
    }

    /** What stood in the file, next to its parsed form - they differ when Gson discards unknown keys. */
    private record Read(JsonObject json, Stored stored) {}

    private static @Nullable Read read(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            var json = GSON.fromJson(reader, JsonObject.class);
            // An empty file parses to null and is treated as an object with no keys.
            if (json == null) json = new JsonObject();
            // Keys missing from the JSON keep the field defaults of Stored.
            return new Read(json, GSON.fromJson(json, Stored.class));
        } catch (IOException | JsonParseException e) {
            NonSuckingChestAccess.LOGGER.warn("Could not read {}, using defaults", file, e);
            return null;
        }
    }

    private static void write(Path file, Stored stored) {
        // An existing file is overwritten from the start.
        try (Writer writer = Files.newBufferedWriter(file)) {
            GSON.toJson(stored, writer);
        } catch (IOException e) {
            NonSuckingChestAccess.LOGGER.warn("Could not write {}", file, e);
        }
    }
}
