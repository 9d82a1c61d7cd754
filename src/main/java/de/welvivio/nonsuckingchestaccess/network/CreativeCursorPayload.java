/*
 * Wraps one item stack, possibly empty, as a payload; the optional item codec lets an empty stack
 * travel, unlike the plain item stack codec used by the other payloads here.
 */
package de.welvivio.nonsuckingchestaccess.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record CreativeCursorPayload(ItemStack cursor) implements CustomPacketPayload {
	public static final Type<CreativeCursorPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "creative_cursor"));
	/**
	 * map builds the record on decode and reads cursor() on encode; the registry-aware buffer is
	 * required because item codecs need registry access.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, CreativeCursorPayload> STREAM_CODEC =
			ItemStack.OPTIONAL_STREAM_CODEC.map(CreativeCursorPayload::new, CreativeCursorPayload::cursor);

	@Override
	public Type<CreativeCursorPayload> type() {
		return TYPE;
	}
}
