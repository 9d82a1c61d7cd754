/*
 * Sends a list of item stacks, each paired with an int count, and needs the registry-aware buffer
 * for the stacks.
 */
package de.welvivio.nonsuckingchestaccess.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record RecipeItemsPayload(List<Entry> entries) implements CustomPacketPayload {
	public static final Type<RecipeItemsPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "recipe_items"));
	/**
	 * The list has no explicit size cap, and its order is kept from encoder to decoder.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, RecipeItemsPayload> STREAM_CODEC =
			Entry.STREAM_CODEC.apply(ByteBufCodecs.list()).map(RecipeItemsPayload::new, RecipeItemsPayload::entries);

	public record Entry(ItemStack item, int count) {
		/**
		 * Entry stacks must be non-empty because of ItemStack.STREAM_CODEC; count is a separate
		 * VarInt, independent of the stack's own count.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC =
				StreamCodec.composite(ItemStack.STREAM_CODEC, Entry::item, ByteBufCodecs.VAR_INT, Entry::count, Entry::new);
	}

	@Override
	public Type<RecipeItemsPayload> type() {
		return TYPE;
	}
}
