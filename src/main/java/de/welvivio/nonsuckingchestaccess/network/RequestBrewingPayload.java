/*
 * Payload with no fields: only its type id is sent, and the body is empty.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RequestBrewingPayload() implements CustomPacketPayload {
	public static final Type<RequestBrewingPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "request_brewing"));
	/**
	 * StreamCodec.unit writes no bytes and returns this one instance on every decode; records
	 * compare by fields, so every RequestBrewingPayload equals it and encodes.
	 */
	public static final StreamCodec<ByteBuf, RequestBrewingPayload> STREAM_CODEC =
			StreamCodec.unit(new RequestBrewingPayload());

	@Override
	public Type<RequestBrewingPayload> type() {
		return TYPE;
	}
}
