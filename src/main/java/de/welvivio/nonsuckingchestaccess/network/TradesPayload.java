/*
 * Defines a payload carrying a list of Times records, each written as three VarInts, under its own
 * channel identifier.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

// Carries a list of trade counts.
public record TradesPayload(List<Times> times) implements CustomPacketPayload {
    public static final Type<TradesPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "trades")
    );
    /**
     * The list codec writes a VarInt count, then each element. For example, two entries become a
     * count of 2 followed by six VarInts.
     */
    public static final StreamCodec<ByteBuf, TradesPayload> STREAM_CODEC = StreamCodec.composite(
            Times.STREAM_CODEC.apply(ByteBufCodecs.list()), TradesPayload::times,
            TradesPayload::new
    );

    @Override
    public Type<TradesPayload> type() {
        return TYPE;
    }

    /**
     * Fields are written inventory, total, stock in that order, so reordering the composite
     * arguments changes the format.
     */
    public record Times(int inventory, int total, int stock) {
        public static final StreamCodec<ByteBuf, Times> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Times::inventory,
                ByteBufCodecs.VAR_INT, Times::total,
                ByteBufCodecs.VAR_INT, Times::stock,
                Times::new
        );
    }
}
