/*
 * Bundles a ContainerKey, a slot number and a Gesture into one payload, written in that order. The
 * gesture travels as its ordinal, so the enum order is part of the wire format.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import java.util.function.IntFunction;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ByIdMap;

public record GesturePayload(ContainerKey key, int slot, Gesture gesture) implements CustomPacketPayload {
	public static final Type<GesturePayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "gesture"));
	/**
	 * Needs only a plain ByteBuf, because none of the three fields carries item or registry data.
	 */
	public static final StreamCodec<ByteBuf, GesturePayload> STREAM_CODEC =
			StreamCodec.composite(
					ContainerKey.STREAM_CODEC,
					GesturePayload::key,
					ByteBufCodecs.VAR_INT,
					GesturePayload::slot,
					Gesture.STREAM_CODEC,
					GesturePayload::gesture,
					GesturePayload::new);

	/** Sent as an id, so the values append, never reorder. */
	public enum Gesture {
		/**
		 * UNKNOWN holds id 0, so an id outside 0 to 3, such as 9, decodes as UNKNOWN instead of
		 * failing.
		 */
		UNKNOWN,
		MOVE,
		SPREAD,
		COLLECT;

		private static final IntFunction<Gesture> BY_ID = ByIdMap.continuous(
				Gesture::ordinal,
				values(),
				ByIdMap.OutOfBoundsStrategy.ZERO);

		public static final StreamCodec<ByteBuf, Gesture> STREAM_CODEC = ByteBufCodecs.idMapper(BY_ID, Gesture::ordinal);
	}

	@Override
	public Type<GesturePayload> type() {
		return TYPE;
	}
}
