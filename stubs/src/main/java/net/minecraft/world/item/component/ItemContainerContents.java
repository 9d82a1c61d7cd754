// Stand-in for Minecraft's ItemContainerContents: the slots of a container kept on its item (a shulker box).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
	public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
	/**
	 * Written as a plain list with one stack per slot, empty ones included, while Minecraft writes
	 * only filled slots, each with its slot number, at most 256.
	 */
	public static final Codec<ItemContainerContents> CODEC = ItemStack.CODEC.listOf().xmap(ItemContainerContents::new, contents -> contents.items);
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC =
		ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.<RegistryFriendlyByteBuf, ItemStack>list()).map(ItemContainerContents::new, contents -> contents.items);

	private final List<ItemStack> items;

	private ItemContainerContents(List<ItemStack> items) {
		this.items = items.stream().map(ItemStack::copy).toList();
	}

	/** The slots up to the last one that holds something. */
	public static ItemContainerContents fromItems(List<ItemStack> slots) {
		int last = slots.size() - 1;
		while (last >= 0 && slots.get(last).isEmpty()) last--;
		return last < 0 ? EMPTY : new ItemContainerContents(new ArrayList<>(slots.subList(0, last + 1)));
	}

	public void copyInto(List<ItemStack> slots) {
		for (int slot = 0; slot < slots.size(); slot++) {
			slots.set(slot, slot < items.size() ? items.get(slot).copy() : ItemStack.EMPTY);
		}
	}

	public Stream<ItemStack> nonEmptyItemCopies() {
		return items.stream().filter(stack -> !stack.isEmpty()).map(ItemStack::copy);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemContainerContents contents && ItemStack.listMatches(contents.items, items);
	}

	@Override
	public int hashCode() {
		return ItemStack.hashStackList(items);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
