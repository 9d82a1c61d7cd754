// Stand-in for Minecraft's ShapedRecipe: a crafting pattern of ingredients (rows of the given width) and its result.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;

import org.jspecify.annotations.Nullable;

public record ShapedRecipe(int width, int height, List<Optional<Ingredient>> pattern, ItemStackTemplate result) implements Recipe<Object> {
	/**
	 * For each place of the pattern the item to use, so that the counted contents pay for crafting it this many
	 * times (none where the pattern is empty); null when they do not.
	 */
	public @Nullable List<Holder<Item>> itemsToUse(StackedItemContents contents, int times) {
		Map<Item, Integer> needed = new HashMap<>();
		List<Holder<Item>> items = new ArrayList<>();
		for (Optional<Ingredient> place : pattern) {
			if (place.isEmpty()) {
				items.add(null);
				continue;
			}
			Holder<Item> chosen = place.get().items()
				.filter(item -> contents.getAmount(item.value()) - needed.getOrDefault(item.value(), 0) >= times)
				.findFirst().orElse(null);
			if (chosen == null) return null;
			needed.merge(chosen.value(), times, Integer::sum);
			items.add(chosen);
		}
		return items;
	}

	/** How often the counted contents pay for it, up to a stack of each ingredient. */
	public int timesCraftable(StackedItemContents contents) {
		int times = 0;
		while (times < 64 && itemsToUse(contents, times + 1) != null) times++;
		return times;
	}
}
