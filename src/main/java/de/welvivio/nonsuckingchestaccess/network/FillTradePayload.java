/*
 * Single-int payload encoded as a VarInt; the type id is all that separates it from
 * FillTradeAllPayload, whose body is identical.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record FillTradePayload(int index) implements CustomPacketPayload {
	public static final Type<FillTradePayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "fill_trade"));
	/**
	 * A negative index still round-trips but takes five bytes, since a VarInt writes the int's
	 * two's-complement bits.
	 */
	public static final StreamCodec<ByteBuf, FillTradePayload> STREAM_CODEC =
			StreamCodec.composite(ByteBufCodecs.VAR_INT, FillTradePayload::index, FillTradePayload::new);

	@Override
	public Type<FillTradePayload> type() {
		return TYPE;
	}
}
