package de.welvivio.nonsuckingchestaccess.compat;

import net.minecraft.world.inventory.BrewingStandMenu;

/** Reading how long a brewing stand takes. */
public final class StandTicks {
	private StandTicks() {
	}

	/**
	 * The number of ticks one brew takes, as the menu reports it.
	 */
	public static int total(BrewingStandMenu menu) {
		return menu.getTotalBrewingTicks();
	}
}
