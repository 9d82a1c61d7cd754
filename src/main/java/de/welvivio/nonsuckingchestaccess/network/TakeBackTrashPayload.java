/*
 * Defines a field-less request that is identified purely by its channel.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

// Requests taking back trashed items.
public record TakeBackTrashPayload() implements CustomPacketPayload {
    public static final Type<TakeBackTrashPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "take_back_trash")
    );
    /**
     * Writes no bytes, and decoding returns this shared instance. Any instance can be encoded
     * because records without components are all equal.
     */
    public static final StreamCodec<ByteBuf, TakeBackTrashPayload> STREAM_CODEC = StreamCodec.unit(new TakeBackTrashPayload());

    @Override
    public Type<TakeBackTrashPayload> type() {
        return TYPE;
    }
}
