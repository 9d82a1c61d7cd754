// Stand-in for Minecraft's Ingredient: the items one recipe input accepts.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
	private final List<Holder<Item>> items;

	/**
	 * An empty item list is accepted here and then matches no stack, unlike Minecraft, which
	 * refuses an empty ingredient.
	 */
	private Ingredient(List<Holder<Item>> items) {
		this.items = items;
	}

	public static Ingredient of(ItemLike... items) {
		return new Ingredient(Stream.of(items).<Holder<Item>>map(item -> item.asItem().builtInRegistryHolder()).toList());
	}

	public Stream<Holder<Item>> items() {
		return items.stream();
	}

	@Override
	public boolean test(ItemStack stack) {
		return items.stream().anyMatch(stack::is);
	}
}
