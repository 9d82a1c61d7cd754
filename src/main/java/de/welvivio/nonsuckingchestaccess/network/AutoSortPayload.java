/*
 * Carries one SortMode as a network payload, reusing SortMode's own stream codec, so the wire form
 * is exactly that codec's encoding of the mode.
 */
package de.welvivio.nonsuckingchestaccess.network;

import de.welvivio.nonsuckingchestaccess.SortMode;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record AutoSortPayload(SortMode mode) implements CustomPacketPayload {
	public static final Type<AutoSortPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "auto_sort"));
	/**
	 * map wraps the mode codec: decoding builds the record from the decoded mode, and encoding
	 * reads it back through mode().
	 */
	public static final StreamCodec<ByteBuf, AutoSortPayload> STREAM_CODEC =
			SortMode.STREAM_CODEC.map(AutoSortPayload::new, AutoSortPayload::mode);

	@Override
	public Type<AutoSortPayload> type() {
		return TYPE;
	}
}
