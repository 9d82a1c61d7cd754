/*
 * Sets up the client side once at start. Saved settings are loaded first, then each client feature
 * registers its hooks in turn, and a line is logged once all of them have run.
 */
package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.NonSuckingChestAccess;

import net.fabricmc.api.ClientModInitializer;

public class NonSuckingChestAccessClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientSettings.load();
        EnglishNames.register();
        SortButtons.register();
        ItemPanel.register();
        RecipeItems.register();
        BrewingBook.register();
        TradeMarks.register();
        ServerValues.register();
        OutlineRenderer.register();

        NonSuckingChestAccess.LOGGER.info("NonSuckingChestAccess client initialized");
    }
}
