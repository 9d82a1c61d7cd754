// Stand-in for Minecraft's ItemStackTemplate: an unchangeable description of a stack, made into stacks on demand.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record ItemStackTemplate(Item item, int count, DataComponentPatch components) {
	public static final Codec<ItemStackTemplate> CODEC = ItemStack.CODEC.xmap(ItemStackTemplate::fromNonEmptyStack, ItemStackTemplate::create);
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC =
		ItemStack.STREAM_CODEC.map(ItemStackTemplate::fromNonEmptyStack, ItemStackTemplate::create);

	public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
		if (stack.isEmpty()) throw new IllegalArgumentException("Empty stack has no template");
		return new ItemStackTemplate(stack.getItem(), stack.getCount(), stack.getComponentsPatch());
	}

	public ItemStack create() {
		ItemStack stack = new ItemStack(item, count);
		stack.applyComponents(components);
		return stack;
	}
}
