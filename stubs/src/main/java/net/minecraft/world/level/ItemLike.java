// Stand-in for Minecraft's ItemLike: anything that stands for an item, as a block does for its block item.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
	Item asItem();
}
