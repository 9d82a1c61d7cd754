/*
 * Defines a two-field payload under a fixed channel identifier, with a codec that writes the
 * radius as a VarInt followed by the autoReturn flag as one boolean.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

// Carries the server's radius and auto-return values.
public record ServerValuesPayload(int radius, boolean autoReturn) implements CustomPacketPayload {
    public static final Type<ServerValuesPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "server_values")
    );
    /**
     * Field order here is the wire order: decoding reads radius first, then autoReturn, and passes
     * both to the canonical constructor.
     */
    public static final StreamCodec<ByteBuf, ServerValuesPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ServerValuesPayload::radius,
            ByteBufCodecs.BOOL, ServerValuesPayload::autoReturn,
            ServerValuesPayload::new
    );

    @Override
    public Type<ServerValuesPayload> type() {
        return TYPE;
    }
}
