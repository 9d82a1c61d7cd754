// Stand-in for Minecraft's Options: the client's options, kept in options.txt in the game folder.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.protocol.game.ServerboundClientInformationPacket;

public class Options {
	private final Path file;
	private final OptionInstance<Integer> guiScale;
	private final OptionInstance<Boolean> forceUnicodeFont;
	private final OptionInstance<Integer> renderDistance = new OptionInstance<>("renderDistance", 12, Integer::parseInt, value -> {
	});
	private final OptionInstance<CloudStatus> cloudStatus = new OptionInstance<>("renderClouds", CloudStatus.FANCY, CloudStatus::valueOf, value -> {
	});
	private final OptionInstance<Integer> fov = new OptionInstance<>("fov", 70, Integer::parseInt, value -> {
	});
	private final OptionInstance<String> language = new OptionInstance<>("lang", "en_us", code -> code, value -> {
	});
	private CameraType cameraType = CameraType.FIRST_PERSON;
	public final KeyMapping keyInventory = new KeyMapping("key.inventory", 'E');
	private final Minecraft minecraft;

	public Options(Minecraft minecraft, Path gameDirectory) {
		this.minecraft = minecraft;
		this.file = gameDirectory.resolve("options.txt");
		guiScale = new OptionInstance<>("guiScale", 0, Integer::parseInt, value -> minecraft.resizeDisplay());
		forceUnicodeFont = new OptionInstance<>("forceUnicodeFont", false, Boolean::parseBoolean, value -> minecraft.resizeDisplay());
		load();
	}

	private List<OptionInstance<?>> all() {
		// Only these six options are read and written here, far fewer than the game's options file
		// holds.
		return List.of(guiScale, forceUnicodeFont, renderDistance, cloudStatus, fov, language);
	}

	/** The GUI scale chosen; 0 picks the largest that fits. */
	public OptionInstance<Integer> guiScale() {
		return guiScale;
	}

	public OptionInstance<Boolean> forceUnicodeFont() {
		return forceUnicodeFont;
	}

	/** In chunks. */
	public OptionInstance<Integer> renderDistance() {
		return renderDistance;
	}

	public OptionInstance<CloudStatus> cloudStatus() {
		return cloudStatus;
	}

	public OptionInstance<Integer> fov() {
		return fov;
	}

	/** The code of the chosen language. */
	public OptionInstance<String> language() {
		return language;
	}

	public CameraType getCameraType() {
		return cameraType;
	}

	public void setCameraType(CameraType cameraType) {
		this.cameraType = cameraType;
	}

	private void load() {
		if (!Files.exists(file)) return;
		try {
			for (String line : Files.readAllLines(file)) {
				int colon = line.indexOf(':');
				if (colon < 0) continue;
				String key = line.substring(0, colon);
				all().stream().filter(option -> option.key().equals(key)).forEach(option -> option.load(line.substring(colon + 1)));
			}
		} catch (IOException e) {
			// Read errors propagate out of this stub, whereas the game's Options logs a load
			// failure and goes on.
			throw new UncheckedIOException(e);
		}
	}

	public void save() {
		try {
			Files.write(file, all().stream().map(option -> option.key() + ":" + option.get()).toList());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Tells the server the options it acts on: the view distance. */
	public void broadcastOptions() {
		if (minecraft.getConnection() != null) {
			// Only the view distance is sent; the game's packet also carries language, chat, skin
			// and main-hand settings.
			minecraft.getConnection().send(new ServerboundClientInformationPacket(renderDistance.get()));
		}
	}
}
