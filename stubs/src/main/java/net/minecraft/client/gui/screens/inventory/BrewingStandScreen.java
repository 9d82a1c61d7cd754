// Stand-in for Minecraft's BrewingStandScreen: a brewing stand's window.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.BrewingStandMenu;

/**
 * Adds none of the game's brewing progress or fuel drawing.
 */
public class BrewingStandScreen extends AbstractContainerScreen<BrewingStandMenu> {
	public BrewingStandScreen(BrewingStandMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}
}
