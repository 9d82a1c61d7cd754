/*
 * Defines a field-less toggle request whose whole meaning is its channel identifier, so receiving
 * it is the signal.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

// Flips the auto-return preference.
public record ToggleAutoReturnPayload() implements CustomPacketPayload {
    public static final Type<ToggleAutoReturnPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "toggle_auto_return")
    );
    /**
     * No payload bytes; decoding yields this single instance, and encoding accepts any instance
     * since records without components are equal.
     */
    public static final StreamCodec<ByteBuf, ToggleAutoReturnPayload> STREAM_CODEC = StreamCodec.unit(new ToggleAutoReturnPayload());

    @Override
    public Type<ToggleAutoReturnPayload> type() {
        return TYPE;
    }
}
