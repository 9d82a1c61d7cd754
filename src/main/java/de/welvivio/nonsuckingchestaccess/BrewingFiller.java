/*
 * Fills an idle brewing stand the player has open so it can brew a chosen output, taking bottles,
 * reagent and fuel from the player's inventory and nearby sources. start picks a recipe through
 * choose and canBrew, then checks with roomFor that stand contents which don't fit the recipe can
 * be stored. It moves those out with moveOut and fills the empty bottle slots, then the fuel and
 * then the reagent from one shared pool of item references.
 */
package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.ItemRefs.Ref;
import de.welvivio.nonsuckingchestaccess.compat.BrewRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class BrewingFiller {
	/**
	 * Stand slots 0 to 2 hold bottles, 3 holds the ingredient and 4 the fuel; BOTTLE_SLOTS is also
	 * the exclusive upper bound of the bottle range.
	 */
	private static final int BOTTLE_SLOTS = 3;
	private static final int INGREDIENT_SLOT = 3;
	private static final int FUEL_SLOT = 4;

	private BrewingFiller() {}

	public static void start(ServerPlayer player, ItemStack target) {
		// Nothing happens unless the open menu is a still-valid brewing stand that is not brewing,
		// so a running brew is never touched.
		if (!(player.containerMenu instanceof BrewingStandMenu menu)
				|| !menu.stillValid(player)
				|| menu.getBrewingTicks() > 0) {
			return;
		}

		Container stand = menu.getSlot(0).container;
		Inventory inventory = player.getInventory();
		List<Source> sources = NearbyItems.sourcesAround(player);
		List<Ref> pool = ItemRefs.of(inventory, sources);

		// Fuel is only supplied when the stand has no stored fuel charge and its fuel slot is
		// empty.
		boolean fuelNeeded = menu.getFuel() <= 0 && stand.getItem(FUEL_SLOT).isEmpty();
		BrewRule recipe = choose(player, stand, pool, target, fuelNeeded);

		if (recipe == null) {
			return;
		}

		// Stacks in the stand that do not fit the chosen recipe have to be moved out first
		List<ItemStack> out = new ArrayList<>();

		for (int slot = 0; slot < BOTTLE_SLOTS; slot++) {
			ItemStack bottle = stand.getItem(slot);

			if (!bottle.isEmpty() && !recipe.input().test(bottle)) {
				out.add(bottle);
			}
		}

		ItemStack ingredient = stand.getItem(INGREDIENT_SLOT);

		if (!ingredient.isEmpty() && !recipe.reagent().test(ingredient)) {
			out.add(ingredient);
		}

		// Room is checked before anything moves, so the stand stays as it was when the removed
		// stacks could not all be stored.
		if (!roomFor(out, inventory, sources)) {
			player.sendOverlayMessage(Component.translatable("nonsuckingchestaccess.brewing.no_room"));
			return;
		}

		for (int slot = 0; slot < BOTTLE_SLOTS; slot++) {
			// out holds the stacks read from these slots above, so only slots whose contents
			// failed the recipe are emptied.
			if (out.contains(stand.getItem(slot))) {
				moveOut(stand.removeItemNoUpdate(slot), inventory, sources);
			}
		}

		if (out.contains(ingredient)) {
			moveOut(stand.removeItemNoUpdate(INGREDIENT_SLOT), inventory, sources);
		}

		// Empty bottle slots are filled one item at a time, and the loop stops at the first slot
		// for which no matching input is left.
		for (int slot = 0; slot < BOTTLE_SLOTS; slot++) {
			if (!stand.getItem(slot).isEmpty()) {
				continue;
			}

			Ref bottle = ItemRefs.find(pool, recipe.input());

			if (bottle == null) {
				break;
			}

			stand.setItem(slot, bottle.takeOne());
		}

		if (fuelNeeded) {
			// Prefer fuel that is not also the reagent of this recipe
			Ref fuel = ItemRefs.find(pool, stack -> BrewRules.isFuel(stack) && !recipe.reagent().test(stack));

			if (fuel == null) {
				// Falls back to any fuel, even a stack that also matches the reagent.
				fuel = ItemRefs.find(pool, BrewRules::isFuel);
			}

			if (fuel != null) {
				stand.setItem(FUEL_SLOT, fuel.takeOne());
			}
		}

		// The reagent is placed after the fuel, so when a single stack serves both, the fuel item
		// is taken from it first.
		if (stand.getItem(INGREDIENT_SLOT).isEmpty()) {
			Ref reagent = ItemRefs.find(pool, recipe.reagent());

			if (reagent != null) {
				stand.setItem(INGREDIENT_SLOT, reagent.takeOne());
			}
		}

		stand.setChanged();
		inventory.setChanged();
	}

	@Nullable
	private static BrewRule choose(ServerPlayer player, Container stand, List<Ref> pool, ItemStack target, boolean fuelNeeded) {
		BrewRule chosen = null;
		int chosenInStand = -1;

		for (BrewRule recipe : BrewRules.of(player.level())) {
			if (!ItemStack.isSameItemSameComponents(recipe.output(), target)) {
				continue;
			}

			int inStand = 0;

			for (int slot = 0; slot < BOTTLE_SLOTS; slot++) {
				if (!stand.getItem(slot).isEmpty() && recipe.input().test(stand.getItem(slot))) {
					inStand++;
				}
			}

			if (inStand <= chosenInStand || !canBrew(stand, pool, recipe, inStand, fuelNeeded)) {
				continue;
			}

			chosen = recipe;
			chosenInStand = inStand;
		}

		return chosen;
	}

	/**
	 * A recipe is brewable when input bottles are in the stand or in the pool, a reagent is in the
	 * stand or in the pool, and fuel is available whenever fuelNeeded is true.
	 */
	private static boolean canBrew(Container stand, List<Ref> pool, BrewRule recipe, int bottlesInStand, boolean fuelNeeded) {
		if (bottlesInStand == 0 && ItemRefs.find(pool, recipe.input()) == null) {
			return false;
		}

		boolean ingredientInStand = !stand.getItem(INGREDIENT_SLOT).isEmpty() && recipe.reagent().test(stand.getItem(INGREDIENT_SLOT));

		// With a fitting reagent already in place, only fuel can still block the brew.
		if (ingredientInStand) {
			return !fuelNeeded || ItemRefs.find(pool, BrewRules::isFuel) != null;
		}

		for (Ref reagent : pool) {
			if (!reagent.offers(recipe.reagent())) {
				continue;
			}

			if (!fuelNeeded) {
				return true;
			}

			// A single stack can serve as both reagent and fuel only if it holds at least two items
			for (Ref fuel : pool) {
				if (fuel.offers(BrewRules::isFuel) && (fuel != reagent || fuel.left >= 2)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Treats each stack to move as needing one empty slot, counted over the player's main
	 * inventory and over sources that have blocks.
	 */
	private static boolean roomFor(List<ItemStack> out, Inventory inventory, List<Source> sources) {
		int free = 0;

		for (ItemStack stack : inventory.getNonEquipmentItems()) {
			if (stack.isEmpty()) {
				free++;
			}
		}

		for (Source source : sources) {
			// Sources without blocks are skipped, as in moveOut, so counted room matches where
			// stacks can actually be put.
			if (source.blocks().isEmpty()) {
				continue;
			}

			Container content = source.content();

			for (int slot = 0; slot < content.getContainerSize(); slot++) {
				if (content.getItem(slot).isEmpty()) {
					free++;
				}
			}
		}

		return free >= out.size();
	}

	private static void moveOut(ItemStack stack, Inventory inventory, List<Source> sources) {
		// The player's inventory is used while it has a free slot; otherwise the stack goes into
		// the first empty slot of a block-backed source that accepts it.
		if (inventory.getFreeSlot() >= 0) {
			inventory.add(stack);
			return;
		}

		for (Source source : sources) {
			if (source.blocks().isEmpty()) {
				continue;
			}

			Container content = source.content();

			for (int slot = 0; slot < content.getContainerSize(); slot++) {
				if (content.getItem(slot).isEmpty() && content.canPlaceItem(slot, stack)) {
					content.setItem(slot, stack);
					content.setChanged();
					return;
				}
			}
		}
	}

}
