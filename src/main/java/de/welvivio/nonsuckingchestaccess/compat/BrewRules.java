package de.welvivio.nonsuckingchestaccess.compat;

import de.welvivio.nonsuckingchestaccess.BrewRule;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.crafting.BrewingRecipe;
import net.minecraft.world.item.crafting.PotionIngredient;
import net.minecraft.world.item.crafting.RecipeManager;

import org.jspecify.annotations.Nullable;

/** The brewing recipes, read into rules the mod can work with. */
public final class BrewRules {
	/** Which recipe manager the rules below were read from. */
	private static @Nullable RecipeManager builtFrom;
	/**
	 * Empty until the first read. It is only replaced as a whole and never mutated.
	 */
	private static List<BrewRule> rules = List.of();

	private BrewRules() {
	}

	/**
	 * The rules of this world's server, rebuilt whenever the recipe manager is
	 * not the one they were read from.
	 */
	public static List<BrewRule> of(ServerLevel level) {
		RecipeManager manager = level.recipeAccess();
		// Compared by identity, so any other manager instance forces a rebuild, and the same
		// instance reuses the cached list.
		if (builtFrom != manager) {
			rules = build(manager);
			builtFrom = manager;
		}
		return rules;
	}

	public static boolean isFuel(ItemStack stack) {
		return stack.has(DataComponents.BREWING_FUEL);
	}

	private static List<BrewRule> build(RecipeManager manager) {
		List<BrewRule> built = new ArrayList<>();
		manager.getRecipes().forEach(holder -> {
			// Recipes that are not made only of recipe book bottles are left out entirely.
			if (holder.value() instanceof BrewingRecipe recipe && inBook(recipe)) {
				PotionIngredient input = recipe.getInput();
				PotionIngredient reagent = recipe.getReagent();
				built.add(new BrewRule(
						input,
						input.potions().isPresent(),
						concretize(input),
						reagent,
						iconOf(reagent),
						reagent.ingredient().items().map(Holder::value).collect(Collectors.toSet()),
						recipe.getOutput().create()));
			}
		});
		// Immutable, so callers that share the cached list cannot change it.
		return List.copyOf(built);
	}

	/** Only recipes whose output and every input are bottles the recipe book shows. */
	private static boolean inBook(BrewingRecipe recipe) {
		// An input that lists no items passes allMatch with nothing to check.
		return BrewRule.isBookBottle(recipe.getOutput().create().getItem())
				&& recipe.getInput().ingredient().items()
						.allMatch(item -> BrewRule.isBookBottle(item.value()));
	}

	/** The bottles a rule may consume, one stack per item and, if given, per potion. */
	private static List<ItemStack> concretize(PotionIngredient input) {
		List<ItemStack> stacks = new ArrayList<>();
		input.ingredient().items().forEach(item -> {
			// With no potion filter, each item gives one plain stack. With a filter, each item
			// gives one stack per potion, so 3 items and 2 potions give 6 stacks.
			if (input.potions().isEmpty()) {
				stacks.add(new ItemStack(item.value()));
			} else {
				// A filter that lists no potions adds nothing for that item.
				input.potions().get().potions().ifPresent(potions ->
						potions.forEach(potion -> stacks.add(PotionContents.createItemStack(item.value(), potion))));
			}
		});
		return stacks;
	}

	/**
	 * The reagent's first item, or EMPTY when the ingredient lists no items.
	 */
	private static ItemStack iconOf(PotionIngredient reagent) {
		return reagent.ingredient().items().findFirst()
				.map(Holder::value)
				.map(ItemStack::new)
				.orElse(ItemStack.EMPTY);
	}
}
