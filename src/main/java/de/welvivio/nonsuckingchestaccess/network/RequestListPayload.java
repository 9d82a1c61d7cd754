/*
 * Carries a list of ContainerKeys, capped at MAX_OPEN entries.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RequestListPayload(List<ContainerKey> open) implements CustomPacketPayload {
	/** Most keys one request may carry. */
	public static final int MAX_OPEN = 256;

	public static final Type<RequestListPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "request_list"));
	/**
	 * Decoding a list of more than 256 keys fails rather than building it; unlike
	 * FavoritesPayload's uncapped key list, this bounds how much one payload can make the receiver
	 * allocate.
	 */
	public static final StreamCodec<ByteBuf, RequestListPayload> STREAM_CODEC = StreamCodec.composite(
			ContainerKey.STREAM_CODEC.apply(ByteBufCodecs.list(MAX_OPEN)),
			RequestListPayload::open,
			RequestListPayload::new);

	@Override
	public Type<RequestListPayload> type() {
		return TYPE;
	}
}
