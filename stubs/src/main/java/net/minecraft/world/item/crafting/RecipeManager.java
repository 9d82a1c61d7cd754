// Stand-in for Minecraft's RecipeManager: the recipes of the world's data packs; here the stand-in's own few.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

public class RecipeManager {
	private final List<RecipeHolder<?>> recipes;

	public RecipeManager(List<RecipeHolder<?>> recipes) {
		this.recipes = List.copyOf(recipes);
	}

	public Collection<RecipeHolder<?>> getRecipes() {
		return recipes;
	}

	public Optional<RecipeHolder<?>> byKey(Identifier id) {
		return recipes.stream().filter(recipe -> recipe.id().equals(id)).findFirst();
	}

	/** The stand-in's data pack: brewing from water to awkward, on to potions, to splash and lingering ones; a few crafts. */
	public static RecipeManager builtIn() {
		List<RecipeHolder<?>> recipes = new ArrayList<>();
		brew(recipes, "awkward", Items.POTION, Potions.WATER, Items.NETHER_WART, Items.POTION, Potions.AWKWARD);
		brew(recipes, "mundane", Items.POTION, Potions.WATER, Items.REDSTONE, Items.POTION, Potions.MUNDANE);
		brew(recipes, "thick", Items.POTION, Potions.WATER, Items.GLOWSTONE_DUST, Items.POTION, Potions.THICK);
		brew(recipes, "weakness", Items.POTION, Potions.WATER, Items.FERMENTED_SPIDER_EYE, Items.POTION, Potions.WEAKNESS);
		brew(recipes, "swiftness", Items.POTION, Potions.AWKWARD, Items.SUGAR, Items.POTION, Potions.SWIFTNESS);
		brew(recipes, "strength", Items.POTION, Potions.AWKWARD, Items.BLAZE_POWDER, Items.POTION, Potions.STRENGTH);
		brew(recipes, "healing", Items.POTION, Potions.AWKWARD, Items.GLISTERING_MELON_SLICE, Items.POTION, Potions.HEALING);
		brew(recipes, "fire_resistance", Items.POTION, Potions.AWKWARD, Items.MAGMA_CREAM, Items.POTION, Potions.FIRE_RESISTANCE);
		// Only swiftness goes on to splash and lingering here, while in Minecraft gunpowder and
		// dragon's breath convert every potion.
		brew(recipes, "splash_swiftness", Items.POTION, Potions.SWIFTNESS, Items.GUNPOWDER, Items.SPLASH_POTION, Potions.SWIFTNESS);
		brew(recipes, "lingering_swiftness", Items.SPLASH_POTION, Potions.SWIFTNESS, Items.DRAGON_BREATH, Items.LINGERING_POTION, Potions.SWIFTNESS);
		// Only oak planks and coal serve here, while Minecraft's recipes take any planks and also
		// charcoal.
		shaped(recipes, "crafting_table", 2, Items.CRAFTING_TABLE, 1, Items.OAK_PLANKS, Items.OAK_PLANKS, Items.OAK_PLANKS, Items.OAK_PLANKS);
		shaped(recipes, "stick", 1, Items.STICK, 4, Items.OAK_PLANKS, Items.OAK_PLANKS);
		shaped(recipes, "torch", 1, Items.TORCH, 4, Items.COAL, Items.STICK);
		shaped(recipes, "bread", 3, Items.BREAD, 1, Items.WHEAT, Items.WHEAT, Items.WHEAT);
		return new RecipeManager(recipes);
	}

	private static void shaped(List<RecipeHolder<?>> recipes, String name, int width, Item result, int count, Item... pattern) {
		recipes.add(new RecipeHolder<>(Identifier.withDefaultNamespace(name), new ShapedRecipe(width, pattern.length / width,
			Stream.of(pattern).map(item -> Optional.of(Ingredient.of(item))).toList(),
			ItemStackTemplate.fromNonEmptyStack(new ItemStack(result, count)))));
	}

	private static void brew(List<RecipeHolder<?>> recipes, String name, Item bottle, Holder<Potion> from, Item reagent,
			Item outputBottle, Holder<Potion> to) {
		recipes.add(new RecipeHolder<>(Identifier.withDefaultNamespace("brewing/" + name), new BrewingRecipe(
			PotionIngredient.of(Ingredient.of(bottle), HolderSet.direct(from)),
			PotionIngredient.of(Ingredient.of(reagent)),
			ItemStackTemplate.fromNonEmptyStack(PotionContents.createItemStack(outputBottle, to)))));
	}
}
