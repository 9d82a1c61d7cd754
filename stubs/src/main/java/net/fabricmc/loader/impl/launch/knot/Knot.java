// Stand-in for Fabric Loader's Knot launcher: starts the game's client in a folder with the loader, and stops it
// again. Stopping forgets what the mods registered, as a game that exits would.
package net.fabricmc.loader.impl.launch.knot;

import java.nio.file.Path;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;

public final class Knot {
	private Knot() {
	}

	/** Starts the client of a new game in the folder. */
	public static Minecraft launch(Path gameDir) {
		FabricLoaderImpl.INSTANCE.load(gameDir);
		return new Minecraft(gameDir);
	}

	/** The game exits: it leaves its world, and every registration of the mods is gone. */
	public static void shutdown(Minecraft minecraft) {
		minecraft.disconnect();
		Event.clearAll();
		PayloadTypeRegistry.clearAll();
		ServerPlayNetworking.clearAll();
		ClientPlayNetworking.clearAll();
		AttachmentRegistry.clearAll();
		ResourceLoader.clearAll();
	}
}
