/*
 * Sends the player a brewing-book view of every potion the brewing rules can make, how each is
 * brewed, and whether each route works with the items at hand. The rule-derived graph is built
 * once and cached in a static field until BrewRules.of returns a different list instance. send
 * counts items from the inventory, nearby sources and the stand, reserves one fuel item, and marks
 * each way through states before sending a BrewingPayload. build turns rules into edges from input
 * stack to output stack, gives each stack a tier by distance from the roots, and orders nodes by
 * tab, tier and path name.
 */
package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.compat.BrewRules;
import de.welvivio.nonsuckingchestaccess.network.BrewingPayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;

import org.jspecify.annotations.Nullable;

public final class BrewingGraph {
	private static final int INGREDIENT_SLOT = 3;
	private static final int FUEL_SLOT = 4;

	/**
	 * rules is kept only for the identity check in send; reagents is the union of reagent items,
	 * which reserveFuel avoids.
	 */
	private record Structure(List<BrewRule> rules, List<ItemStack> tabs, List<Node> nodes, Set<Item> reagents) {}

	/**
	 * ways lists the recipes that produce this node, and each Way.input is an index into the
	 * sorted node list.
	 */
	private record Node(ItemStack output, int tab, int tier, Predicate<ItemStack> isThis, List<Way> ways) {}

	private record Way(int input, Predicate<ItemStack> reagent, ItemStack reagentIcon) {}

	/**
	 * Edge indices point into build's unsorted stacks list, not into the node list.
	 */
	private record Edge(int input, int output, BrewRule rule) {}

	@Nullable
	private static Structure structure;

	private BrewingGraph() {}

	public static void send(ServerPlayer player, BrewingStandMenu menu) {
		List<BrewRule> rules = BrewRules.of(player.level());
		Structure known = structure;

		// The rules are compared by reference, so any new list from BrewRules.of triggers a
		// rebuild, even one with equal contents.
		if (known == null || known.rules() != rules) {
			known = build(rules);
			structure = known;
		}

		Container stand = menu.getSlot(0).container;
		List<ItemStack> pool = new ArrayList<>();
		// Stacks are copied so that reserveFuel can shrink pool entries without changing real
		// inventories.
		player.getInventory().getNonEquipmentItems().forEach(stack -> addTo(pool, stack));

		for (Source source : NearbyItems.sourcesAround(player)) {
			Container content = source.content();

			for (int slot = 0; slot < content.getContainerSize(); slot++) {
				addTo(pool, content.getItem(slot));
			}
		}

		boolean blazeRods = count(pool, stack -> stack.is(Items.BLAZE_ROD)) > 0;
		// Fuel is reserved before the stand's contents join the pool, so it comes only from the
		// inventory and sources, and that item no longer counts as a reagent.
		boolean fuel = menu.getFuel() > 0 || !stand.getItem(FUEL_SLOT).isEmpty() || reserveFuel(pool, known.reagents());

		// Adds slots 0 to 3; the fuel slot is left out of the counts.
		for (int slot = 0; slot <= INGREDIENT_SLOT; slot++) {
			addTo(pool, stand.getItem(slot));
		}

		List<Node> nodes = known.nodes();
		int[] have = new int[nodes.size()];

		for (int index = 0; index < nodes.size(); index++) {
			have[index] = count(pool, nodes.get(index).isThis());
		}

		int[][] reagentHave = new int[nodes.size()][];

		for (int index = 0; index < nodes.size(); index++) {
			List<Way> ways = nodes.get(index).ways();
			reagentHave[index] = new int[ways.size()];

			for (int at = 0; at < ways.size(); at++) {
				reagentHave[index][at] = count(pool, ways.get(at).reagent());
			}
		}

		BrewingPayload.State[][] states = states(nodes, have, reagentHave);
		List<BrewingPayload.Node> sent = new ArrayList<>(nodes.size());

		for (int index = 0; index < nodes.size(); index++) {
			Node node = nodes.get(index);
			List<BrewingPayload.Way> ways = new ArrayList<>(node.ways().size());

			for (int at = 0; at < node.ways().size(); at++) {
				Way way = node.ways().get(at);
				// have[way.input()] is valid because build has already remapped way inputs to node
				// indices.
				ways.add(new BrewingPayload.Way(way.input(), way.reagentIcon(), have[way.input()], reagentHave[index][at], states[index][at]));
			}

			sent.add(new BrewingPayload.Node(node.output(), node.tab(), node.tier(), have[index], ways));
		}

		ServerPlayNetworking.send(player, new BrewingPayload(known.tabs(), sent, fuel, blazeRods));
	}

	private static void addTo(List<ItemStack> pool, ItemStack stack) {
		if (!stack.isEmpty()) {
			pool.add(stack.copy());
		}
	}

	private static int count(List<ItemStack> pool, Predicate<ItemStack> test) {
		int total = 0;

		for (ItemStack stack : pool) {
			if (test.test(stack)) {
				total += stack.getCount();
			}
		}

		return total;
	}

	// Takes one fuel item out of the pool, preferring fuel that no recipe needs as reagent, then the largest stack
	private static boolean reserveFuel(List<ItemStack> pool, Set<Item> reagents) {
		ItemStack chosen = null;

		for (ItemStack stack : pool) {
			if (!BrewRules.isFuel(stack)) {
				continue;
			}

			boolean spare = !reagents.contains(stack.getItem());
			boolean chosenSpare = chosen != null && !reagents.contains(chosen.getItem());

			// A spare stack always beats one that is also a reagent, whatever their sizes; between
			// two spare stacks of 5 and 12 the 12 wins, and a tie keeps the earlier stack.
			if (chosen == null || (spare && !chosenSpare) || (spare == chosenSpare && stack.getCount() > chosen.getCount())) {
				chosen = stack;
			}
		}

		if (chosen == null) {
			return false;
		}

		// This shrinks only the pooled copy; an emptied copy is removed so later counts don't see
		// it.
		chosen.shrink(1);

		if (chosen.isEmpty()) {
			pool.remove(chosen);
		}

		return true;
	}

	// Marks each way as brewable now, brewable after brewing its input first, or not at all
	private static BrewingPayload.State[][] states(List<Node> nodes, int[] have, int[][] reagentHave) {
		BrewingPayload.State[][] states = new BrewingPayload.State[nodes.size()][];

		for (int index = 0; index < nodes.size(); index++) {
			states[index] = new BrewingPayload.State[nodes.get(index).ways().size()];
			Arrays.fill(states[index], BrewingPayload.State.NO);
		}

		boolean changed;

		// Passes repeat until none changes a state, and each pass only upgrades NO entries. Say
		// node A's way has its input on hand and a reagent: it becomes NOW. A way into B whose
		// input is A, with none of A on hand, becomes LATER once A has a non-NO way. A way with no
		// reagent on hand stays NO.
		do {
			changed = false;

			for (int index = 0; index < nodes.size(); index++) {
				List<Way> ways = nodes.get(index).ways();

				for (int at = 0; at < ways.size(); at++) {
					Way way = ways.get(at);

					if (states[index][at] != BrewingPayload.State.NO || reagentHave[index][at] == 0) {
						continue;
					}

					if (have[way.input()] > 0) {
						states[index][at] = BrewingPayload.State.NOW;
						changed = true;
					} else if (best(states[way.input()]) != BrewingPayload.State.NO) {
						states[index][at] = BrewingPayload.State.LATER;
						changed = true;
					}
				}
			}
		} while (changed);

		return states;
	}

	/**
	 * Returns the state with the lowest ordinal below NO's, or NO for an empty array or one of
	 * only NO.
	 */
	private static BrewingPayload.State best(BrewingPayload.State[] states) {
		BrewingPayload.State best = BrewingPayload.State.NO;

		for (BrewingPayload.State state : states) {
			if (state.ordinal() < best.ordinal()) {
				best = state;
			}
		}

		return best;
	}

	private static Structure build(List<BrewRule> recipes) {
		List<ItemStack> stacks = new ArrayList<>();

		for (BrewRule recipe : recipes) {
			ItemStack output = recipe.output();

			if (!output.isEmpty() && indexOf(stacks, output) < 0) {
				stacks.add(output.copyWithCount(1));
			}
		}

		// Outputs take indices below made and inputs no rule produces take the rest, which the
		// fill below marks as roots.
		int made = stacks.size();

		for (BrewRule recipe : recipes) {
			for (ItemStack input : recipe.inputStacks()) {
				if (indexOf(stacks, input) < 0) {
					stacks.add(input);
				}
			}
		}

		// Stacks that no recipe produces are the starting points of the graph
		boolean[] root = new boolean[stacks.size()];
		Arrays.fill(root, made, stacks.size(), true);

		List<Edge> edges = new ArrayList<>();
		Set<Item> reagents = new HashSet<>();

		for (BrewRule recipe : recipes) {
			int output = indexOf(stacks, recipe.output());

			if (output < 0) {
				continue;
			}

			reagents.addAll(recipe.reagentItems());

			for (int input = 0; input < stacks.size(); input++) {
				// Every stack the input test accepts, including other outputs, gets an edge, so
				// one rule can give many edges.
				if (recipe.input().test(stacks.get(input))) {
					edges.add(new Edge(input, output, recipe));
				}
			}
		}

		int[] tier = tiers(stacks, root, edges);
		List<Item> tabItems = tabItems(stacks, root);
		String[] paths = paths(stacks, root, edges, tier);

		Integer[] order = IntStream.range(0, stacks.size()).boxed().toArray(Integer[]::new);

		// Nodes are ordered by their item's tab position, then tier, then path string, so chains
		// from the same root sit together.
		Arrays.sort(order, Comparator.<Integer>comparingInt(index -> tabItems.indexOf(stacks.get(index).getItem()))
				.thenComparingInt(index -> tier[index])
				.thenComparing(index -> paths[index]));

		// newIndex maps a build index to its sorted position, letting Way.input point straight
		// into the node list.
		int[] newIndex = new int[stacks.size()];

		for (int at = 0; at < order.length; at++) {
			newIndex[order[at]] = at;
		}

		List<Node> nodes = new ArrayList<>(stacks.size());

		for (int old : order) {
			ItemStack output = stacks.get(old);
			List<Way> ways = new ArrayList<>();
			List<Predicate<ItemStack>> uses = new ArrayList<>();

			for (Edge edge : edges) {
				if (edge.output() == old) {
					ways.add(new Way(newIndex[edge.input()], edge.rule().reagent(), edge.rule().reagentIcon()));
				}

				// When rules that take this stack as input name a potion, the node counts any
				// stack passing those input tests instead of exact matches only.
				if (edge.input() == old && edge.rule().inputNamesPotion()) {
					uses.add(edge.rule().input());
				}
			}

			// Ways are ordered by input node, then by the reagent icon's registry id, which keeps
			// their order stable between builds.
			ways.sort(Comparator.comparingInt(Way::input)
					.thenComparing(way -> BuiltInRegistries.ITEM.getKey(way.reagentIcon().getItem()).toString()));

			Predicate<ItemStack> isThis = uses.isEmpty()
					? stack -> ItemStack.isSameItemSameComponents(output, stack)
					: stack -> uses.stream().anyMatch(use -> use.test(stack));

			nodes.add(new Node(output, tabItems.indexOf(output.getItem()), tier[old], isThis, ways));
		}

		List<ItemStack> tabs = new ArrayList<>();

		// Each tab is shown by the first node, in sorted order, whose output is that tab's item.
		for (Item item : tabItems) {
			nodes.stream()
					.filter(node -> node.output().getItem() == item)
					.findFirst()
					.ifPresent(node -> tabs.add(node.output()));
		}

		NonSuckingChestAccess.LOGGER.info("Brewing book built: {} potions from {} brews", nodes.size(), recipes.size());

		return new Structure(recipes, tabs, nodes, reagents);
	}

	private static int indexOf(List<ItemStack> stacks, ItemStack stack) {
		for (int index = 0; index < stacks.size(); index++) {
			if (ItemStack.isSameItemSameComponents(stacks.get(index), stack)) {
				return index;
			}
		}

		return -1;
	}

	// Breadth-first distance from the roots; unreachable stacks go one tier past the deepest
	private static int[] tiers(List<ItemStack> stacks, boolean[] root, List<Edge> edges) {
		int[] tier = new int[stacks.size()];
		Arrays.fill(tier, -1);

		Deque<Integer> queue = new ArrayDeque<>();

		for (int index = 0; index < stacks.size(); index++) {
			if (root[index]) {
				tier[index] = 0;
				queue.addLast(index);
			}
		}

		while (!queue.isEmpty()) {
			int node = queue.pollFirst();

			for (Edge edge : edges) {
				if (edge.input() == node && tier[edge.output()] < 0) {
					tier[edge.output()] = tier[node] + 1;
					queue.addLast(edge.output());
				}
			}
		}

		// If the deepest reached tier is 3, unreachable stacks get 4; with no stacks at all, last
		// is 0.
		int last = Arrays.stream(tier).max().orElse(-1) + 1;

		for (int index = 0; index < tier.length; index++) {
			if (tier[index] < 0) {
				tier[index] = last;
			}
		}

		return tier;
	}

	/**
	 * Lists the distinct items of all stacks, with the first root's item first and the rest by
	 * registry id.
	 */
	private static List<Item> tabItems(List<ItemStack> stacks, boolean[] root) {
		Set<Item> items = new HashSet<>();
		stacks.forEach(stack -> items.add(stack.getItem()));

		Item first = null;

		for (int index = 0; index < stacks.size(); index++) {
			if (root[index]) {
				first = stacks.get(index).getItem();
				break;
			}
		}

		Item start = first;

		return items.stream()
				.sorted(Comparator.<Item>comparingInt(item -> item == start ? 0 : 1)
						.thenComparing(item -> BuiltInRegistries.ITEM.getKey(item).toString()))
				.toList();
	}

	private static String[] paths(List<ItemStack> stacks, boolean[] root, List<Edge> edges, int[] tier) {
		String[] paths = new String[stacks.size()];

		for (int index = 0; index < stacks.size(); index++) {
			pathOf(index, stacks, root, edges, tier, paths, new HashSet<>());
		}

		return paths;
	}

	/**
	 * Builds a slash-joined chain of names back to a root by following, at each step, the
	 * lowest-tier input no deeper than the stack itself, with ties broken by name. walking blocks
	 * cycles, and finished paths are memoized in paths.
	 */
	private static String pathOf(int index, List<ItemStack> stacks, boolean[] root, List<Edge> edges, int[] tier, String[] paths, Set<Integer> walking) {
		if (paths[index] != null) {
			return paths[index];
		}

		String name = nameOf(stacks.get(index));
		int parent = -1;

		if (!root[index] && walking.add(index)) {
			for (Edge edge : edges) {
				if (edge.output() != index || tier[edge.input()] > tier[index] || walking.contains(edge.input())) {
					continue;
				}

				if (parent < 0 || tier[edge.input()] < tier[parent]
						|| (tier[edge.input()] == tier[parent] && nameOf(stacks.get(edge.input())).compareTo(nameOf(stacks.get(parent))) < 0)) {
					parent = edge.input();
				}
			}
		}

		String path = parent < 0 ? name : pathOf(parent, stacks, root, edges, tier, paths, walking) + "/" + name;

		walking.remove(index);
		paths[index] = path;

		return path;
	}

	/**
	 * Joins the potion's registry id with the hover name; a stack without potion contents gets an
	 * empty prefix before the slash.
	 */
	private static String nameOf(ItemStack stack) {
		PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
		String potion = contents == null
				? ""
				: contents.potion().flatMap(Holder::unwrapKey).map(key -> key.identifier().toString()).orElse("");

		return potion + "/" + stack.getHoverName().getString();
	}

}
