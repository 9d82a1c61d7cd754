// Stand-in for Minecraft's BundleContents: the stacks in a bundle, which fills up by weight - a full stack of
// any item weighs one, a bundle inside weighs a sixteenth plus its contents.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

import org.apache.commons.lang3.math.Fraction;

public final class BundleContents {
	public static final BundleContents EMPTY = new BundleContents(List.of());
	public static final Codec<BundleContents> CODEC = ItemStackTemplate.CODEC.listOf().xmap(BundleContents::new, contents -> contents.items);
	public static final StreamCodec<RegistryFriendlyByteBuf, BundleContents> STREAM_CODEC =
		ItemStackTemplate.STREAM_CODEC.apply(ByteBufCodecs.<RegistryFriendlyByteBuf, ItemStackTemplate>list()).map(BundleContents::new, contents -> contents.items);

	private static final Fraction NESTED_BUNDLE_WEIGHT = Fraction.getFraction(1, 16);

	private final List<ItemStackTemplate> items;

	public BundleContents(List<ItemStackTemplate> items) {
		this.items = List.copyOf(items);
	}

	public static boolean canItemBeInBundle(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem().canFitInsideContainerItems();
	}

	public int size() {
		return items.size();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public Stream<ItemStack> itemCopies() {
		return items.stream().map(ItemStackTemplate::create);
	}

	/** How full the bundle is, one being full; an error when the contents weigh more than any bundle holds. */
	public DataResult<Fraction> weight() {
		Fraction weight = Fraction.ZERO;
		for (ItemStackTemplate item : items) {
			ItemStack stack = item.create();
			weight = weight.add(weightOf(stack).multiplyBy(Fraction.getFraction(stack.getCount(), 1)));
		}
		return weight.compareTo(Fraction.ONE) > 0 ? DataResult.error("Bundle overfilled: " + weight) : DataResult.success(weight);
	}

	private static Fraction weightOf(ItemStack stack) {
		BundleContents inner = stack.get(DataComponents.BUNDLE_CONTENTS);
		if (inner != null) return NESTED_BUNDLE_WEIGHT.add(inner.weight().result().orElse(Fraction.ONE));
		// An item carrying bees weighs one over its stack size here, while Minecraft counts any
		// item holding bees as filling a whole bundle.
		return Fraction.getFraction(1, stack.getMaxStackSize());
	}

	public Mutable asMutable() {
		return new Mutable(this);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof BundleContents contents && contents.items.equals(items);
	}

	@Override
	public int hashCode() {
		return items.hashCode();
	}

	@Override
	public String toString() {
		return items.toString();
	}

	public static final class Mutable {
		private final List<ItemStack> stacks = new ArrayList<>();
		private Fraction weight;

		private Mutable(BundleContents contents) {
			contents.itemCopies().forEach(stacks::add);
			weight = contents.weight().result().orElse(Fraction.ONE);
		}

		/** Puts as much of the stack in as there is room for, taking it off the stack; answers how much went in. */
		public int tryInsert(ItemStack stack) {
			if (!canItemBeInBundle(stack)) return 0;
			Fraction one = weightOf(stack.copyWithCount(1));
			int room = Fraction.ONE.subtract(weight).divideBy(one).intValue();
			int moved = Math.min(stack.getCount(), room);
			if (moved <= 0) return 0;
			weight = weight.add(one.multiplyBy(Fraction.getFraction(moved, 1)));
			ItemStack same = stacks.stream()
				.filter(present -> ItemStack.isSameItemSameComponents(present, stack) && present.getCount() + moved <= present.getMaxStackSize())
				.findFirst().orElse(null);
			// A stack that takes the items stays in its place here, while Minecraft moves the
			// merged stack to the front of the bundle.
			if (same != null) same.grow(moved);
			else stacks.addFirst(stack.copyWithCount(moved));
			stack.shrink(moved);
			return moved;
		}
	}
}
