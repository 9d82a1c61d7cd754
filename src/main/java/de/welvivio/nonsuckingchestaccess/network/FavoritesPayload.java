/*
 * Sends an ordered list of ContainerKeys as one payload, and the list keeps its order through
 * encode and decode.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record FavoritesPayload(List<ContainerKey> keys) implements CustomPacketPayload {
	public static final Type<FavoritesPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "favorites"));
	/**
	 * The list is length-prefixed with no explicit size cap, and a plain ByteBuf suffices because
	 * ContainerKey holds no registry data.
	 */
	public static final StreamCodec<ByteBuf, FavoritesPayload> STREAM_CODEC =
			ContainerKey.STREAM_CODEC.apply(ByteBufCodecs.list()).map(FavoritesPayload::new, FavoritesPayload::keys);

	@Override
	public Type<FavoritesPayload> type() {
		return TYPE;
	}
}
