// Stand-in for Minecraft's data-driven BrewingRecipe: bottles that match the input, brewed with the reagent,
// become the output.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStackTemplate;

public final class BrewingRecipe implements Recipe<Object> {
	private final PotionIngredient input;
	private final PotionIngredient reagent;
	private final ItemStackTemplate output;

	public BrewingRecipe(PotionIngredient input, PotionIngredient reagent, ItemStackTemplate output) {
		this.input = input;
		this.reagent = reagent;
		this.output = output;
	}

	public PotionIngredient getInput() {
		return input;
	}

	public PotionIngredient getReagent() {
		return reagent;
	}

	public ItemStackTemplate getOutput() {
		return output;
	}
}
