// Stand-in for Minecraft's PotionIngredient: bottle items, and - if given - the potions they must hold.
package net.minecraft.world.item.crafting;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

public record PotionIngredient(Ingredient ingredient, Optional<Potions> potions) implements Predicate<ItemStack> {
	public static PotionIngredient of(Ingredient ingredient) {
		return new PotionIngredient(ingredient, Optional.empty());
	}

	public static PotionIngredient of(Ingredient ingredient, HolderSet<Potion> potions) {
		return new PotionIngredient(ingredient, Optional.of(new Potions(Optional.of(potions))));
	}

	@Override
	public boolean test(ItemStack stack) {
		return ingredient.test(stack) && potions.flatMap(Potions::potions).map(allowed -> stack
			.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).potion().filter(allowed::contains).isPresent())
			.orElse(true);
	}

	/** Which potions the bottles must hold; none given means any. */
	public record Potions(Optional<HolderSet<Potion>> potions) {
	}
}
