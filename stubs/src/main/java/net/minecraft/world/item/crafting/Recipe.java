// Stand-in for Minecraft's Recipe: one recipe of the recipe manager.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {
}
