// Stand-in for Minecraft's Bootstrap: fills the built-in registries before anything runs.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
	private Bootstrap() {
	}

	/** Each of these classes fills its registry as it loads; loading them in this order keeps the ids the same. */
	public static void bootStrap() {
		List.of(DataComponents.CUSTOM_DATA, Blocks.AIR, Items.AIR, Potions.WATER);
	}
}
