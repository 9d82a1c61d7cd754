/*
 * Carries a dimension key and a list of boxes, each box two block positions. The list is capped at
 * MAX_BOXES, so more than 256 boxes cannot fit in one payload.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record OutlinesPayload(ResourceKey<Level> dimension, List<Box> boxes) implements CustomPacketPayload {
	/** Most boxes one packet may carry. */
	public static final int MAX_BOXES = 256;

	public static final Type<OutlinesPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "outlines"));
	/**
	 * The dimension travels as its resource key, and decoding a box list longer than 256 entries
	 * fails instead of building it.
	 */
	public static final StreamCodec<ByteBuf, OutlinesPayload> STREAM_CODEC = StreamCodec.composite(
			ResourceKey.streamCodec(Registries.DIMENSION),
			OutlinesPayload::dimension,
			Box.STREAM_CODEC.apply(ByteBufCodecs.list(MAX_BOXES)),
			OutlinesPayload::boxes,
			OutlinesPayload::new);

	/** One box, opposite corners as block positions. */
	public record Box(BlockPos min, BlockPos max) {
		/**
		 * BlockPos.STREAM_CODEC packs each corner into one long, so a box costs 16 bytes, and a
		 * full 256-box list costs 4096 bytes plus the length prefix.
		 */
		public static final StreamCodec<ByteBuf, Box> STREAM_CODEC = StreamCodec.composite(
				BlockPos.STREAM_CODEC, Box::min,
				BlockPos.STREAM_CODEC, Box::max,
				Box::new);
	}

	@Override
	public Type<OutlinesPayload> type() {
		return TYPE;
	}
}
