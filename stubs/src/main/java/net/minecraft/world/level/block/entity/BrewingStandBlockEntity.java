// Stand-in for Minecraft's BrewingStandBlockEntity: three bottle slots, the ingredient and the fuel, with the
// brewing time, the fuel left and the time a brew takes as window data. It brews on the server's ticks by the
// brewing recipes of the recipe manager.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.BrewingRecipe;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
	public static final int INGREDIENT_SLOT = 3;
	public static final int FUEL_SLOT = 4;
	/** How long one brew takes, in ticks. */
	public static final int BREW_TIME = 400;

	private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(5, ItemStack.EMPTY));
	int brewTime;
	int fuel;
	/** What the running brew started with; another ingredient stops it. */
	private @Nullable Item ingredient;
	private final ContainerData dataAccess = new ContainerData() {
		@Override
		public int get(int index) {
			return switch (index) {
				case 0 -> brewTime;
				case 1 -> fuel;
				default -> BREW_TIME;
			};
		}

		@Override
		public void set(int index, int value) {
			if (index == 0) brewTime = value;
			else if (index == 1) fuel = value;
		}

		@Override
		public int getCount() {
			return 3;
		}
	};

	public BrewingStandBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
	}

	@Override
	protected Component getDefaultName() {
		return Component.translatable("container.brewing");
	}

	@Override
	protected List<ItemStack> getItems() {
		return items;
	}

	@Override
	protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
		return new BrewingStandMenu(containerId, inventory, this, dataAccess);
	}

	/** Bottles go into the three bottle slots, fuel into the fuel slot, anything into the ingredient slot. */
	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		if (slot == INGREDIENT_SLOT) return true;
		if (slot == FUEL_SLOT) return stack.has(DataComponents.BREWING_FUEL);
		return (stack.is(Items.POTION) || stack.is(Items.SPLASH_POTION) || stack.is(Items.LINGERING_POTION)
			|| stack.is(Items.GLASS_BOTTLE)) && getItem(slot).isEmpty();
	}

	/**
	 * One server tick: a fuel item gives 20 brews when none is left; a brew starts when an ingredient turns at least
	 * one bottle, runs {@link #BREW_TIME} ticks, then turns every bottle it can and uses one ingredient.
	 */
	public static void serverTick(ServerLevel level, BrewingStandBlockEntity stand) {
		ItemStack fuelStack = stand.items.get(FUEL_SLOT);
		if (stand.fuel <= 0 && fuelStack.has(DataComponents.BREWING_FUEL)) {
			stand.fuel = 20;
			fuelStack.shrink(1);
			stand.setChanged();
		}
		ItemStack ingredient = stand.items.get(INGREDIENT_SLOT);
		boolean brewable = false;
		for (int slot = 0; slot < INGREDIENT_SLOT; slot++) brewable |= recipe(level, stand.items.get(slot), ingredient) != null;
		if (stand.brewTime > 0) {
			stand.brewTime--;
			if (stand.brewTime == 0 && brewable) {
				for (int slot = 0; slot < INGREDIENT_SLOT; slot++) {
					BrewingRecipe recipe = recipe(level, stand.items.get(slot), ingredient);
					if (recipe != null) stand.items.set(slot, recipe.getOutput().create());
				}
				ingredient.shrink(1);
			} else if (!brewable || !ingredient.is(stand.ingredient)) {
				stand.brewTime = 0;
			}
			stand.setChanged();
		} else if (brewable && stand.fuel > 0) {
			stand.fuel--;
			stand.brewTime = BREW_TIME;
			stand.ingredient = ingredient.getItem();
			stand.setChanged();
		}
	}

	/** The brewing recipe that turns this bottle with this ingredient, if any. */
	private static @Nullable BrewingRecipe recipe(ServerLevel level, ItemStack bottle, ItemStack ingredient) {
		if (bottle.isEmpty() || ingredient.isEmpty()) return null;
		return level.recipeAccess().getRecipes().stream()
			.map(holder -> holder.value() instanceof BrewingRecipe recipe ? recipe : null)
			.filter(recipe -> recipe != null && recipe.getInput().test(bottle) && recipe.getReagent().test(ingredient))
			.findFirst().orElse(null);
	}
}
