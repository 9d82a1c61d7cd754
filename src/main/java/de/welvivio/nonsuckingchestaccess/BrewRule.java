/*
 * Describes one brewing recipe as tests for its input and reagent plus the stacks used for
 * display, and tells whether an item is one of the three potion bottle kinds.
 */
package de.welvivio.nonsuckingchestaccess;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public record BrewRule(
		Predicate<ItemStack> input,
		boolean inputNamesPotion,
		List<ItemStack> inputStacks,
		Predicate<ItemStack> reagent,
		ItemStack reagentIcon,
		Set<Item> reagentItems,
		ItemStack output) {

	public static boolean isBookBottle(Item item) {
		return item == Items.POTION
				|| item == Items.SPLASH_POTION
				|| item == Items.LINGERING_POTION;
	}
}
