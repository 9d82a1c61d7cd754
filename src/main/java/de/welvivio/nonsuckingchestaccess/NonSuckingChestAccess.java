/*
 * Runs once when the mod loads: it registers the config, each server-side service and the packet
 * receivers in a fixed sequence, then logs one line.
 */
package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.network.ServerReceivers;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server entry point: registers the mod's services and packet receivers.
 */
public class NonSuckingChestAccess implements ModInitializer {
	/**
	 * Also the namespace of the radius attachment's identifier and the logger's name.
	 */
	public static final String MOD_ID = "nonsuckingchestaccess";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		ModConfig.register();
		ContainerTrust.register();
		ContainerNames.register();
		Loans.register();
		Trash.register();
		RecipeSupply.register();
		// Creates the attachment type that Radius.of and Radius.set read, so it must run before
		// any radius lookup.
		Radius.register();
		Favorites.register();
		CategoryRanks.register();
		ServerReceivers.register();
		LOGGER.info("NonSuckingChestAccess initialized");
	}
}
