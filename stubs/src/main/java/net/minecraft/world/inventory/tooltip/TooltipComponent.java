// Stand-in for Minecraft's TooltipComponent: a picture a tooltip shows besides its text (a bundle's items).
package net.minecraft.world.inventory.tooltip;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record TooltipComponent(List<ItemStack> items) {
}
