/*
 * Names one ContainerKey and optionally a second one, written as the key, then a presence flag,
 * then the second key if it is present.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record MoveFavoritePayload(ContainerKey key, Optional<ContainerKey> before) implements CustomPacketPayload {
	public static final Type<MoveFavoritePayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "move_favorite"));
	/**
	 * ByteBufCodecs.optional writes a boolean first, so an empty before adds one byte after the
	 * key.
	 */
	public static final StreamCodec<ByteBuf, MoveFavoritePayload> STREAM_CODEC =
			StreamCodec.composite(
					ContainerKey.STREAM_CODEC,
					MoveFavoritePayload::key,
					ByteBufCodecs.optional(ContainerKey.STREAM_CODEC),
					MoveFavoritePayload::before,
					MoveFavoritePayload::new);

	@Override
	public Type<MoveFavoritePayload> type() {
		return TYPE;
	}
}
