/*
 * Carries one int as a payload, written as a VarInt; its body matches FillTradePayload's, and only
 * the type id tells the two apart.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record FillTradeAllPayload(int index) implements CustomPacketPayload {
	public static final Type<FillTradeAllPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "fill_trade_all"));
	/**
	 * A composite with a single field: an index from 0 to 127 takes one byte, and 300 takes two.
	 */
	public static final StreamCodec<ByteBuf, FillTradeAllPayload> STREAM_CODEC =
			StreamCodec.composite(ByteBufCodecs.VAR_INT, FillTradeAllPayload::index, FillTradeAllPayload::new);

	@Override
	public Type<FillTradeAllPayload> type() {
		return TYPE;
	}
}
