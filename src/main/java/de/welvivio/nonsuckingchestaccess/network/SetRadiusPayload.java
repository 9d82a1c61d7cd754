/*
 * Defines a single-int payload whose codec writes only the radius as a VarInt under its own
 * channel identifier.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Carries the radius preference the client wants to set.
 */
public record SetRadiusPayload(int radius) implements CustomPacketPayload {
    public static final Type<SetRadiusPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "set_radius")
    );
    /**
     * VarInt keeps small values short, one byte for 0 to 127, but a negative radius takes five
     * bytes; the codec itself applies no range check.
     */
    public static final StreamCodec<ByteBuf, SetRadiusPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SetRadiusPayload::radius,
            SetRadiusPayload::new
    );

    @Override
    public Type<SetRadiusPayload> type() {
        return TYPE;
    }
}
