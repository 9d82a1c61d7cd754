/*
 * Network payload holding a single item stack, written with the item stack stream codec under its
 * own type id.
 */
package de.welvivio.nonsuckingchestaccess.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record BrewPayload(ItemStack target) implements CustomPacketPayload {
	public static final Type<BrewPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "brew"));
	/**
	 * ItemStack.STREAM_CODEC refuses an empty stack, so target must be non-empty when encoded;
	 * item codecs need registry access, hence RegistryFriendlyByteBuf.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, BrewPayload> STREAM_CODEC =
			ItemStack.STREAM_CODEC.map(BrewPayload::new, BrewPayload::target);

	@Override
	public Type<BrewPayload> type() {
		return TYPE;
	}
}
