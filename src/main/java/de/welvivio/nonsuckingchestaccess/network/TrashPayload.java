/*
 * Defines a field-less trash request identified only by its channel.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

// Requests trashing a stack.
public record TrashPayload() implements CustomPacketPayload {
    public static final Type<TrashPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "trash")
    );
    /**
     * Sends no bytes, and decoding returns this shared instance. Any instance encodes because
     * records without components compare equal.
     */
    public static final StreamCodec<ByteBuf, TrashPayload> STREAM_CODEC = StreamCodec.unit(new TrashPayload());

    @Override
    public Type<TrashPayload> type() {
        return TYPE;
    }
}
