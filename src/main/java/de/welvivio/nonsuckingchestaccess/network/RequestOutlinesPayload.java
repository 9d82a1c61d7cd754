/*
 * An empty client-to-server request: the record has no fields, so the packet's arrival is the
 * whole message and the unit codec writes no bytes.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the server for the container outlines of the sending player. */
public record RequestOutlinesPayload() implements CustomPacketPayload {

    /**
     * Namespaced id under which ServerReceivers registers both the codec and the receiver for this
     * payload.
     */
    public static final Type<RequestOutlinesPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "request_outlines"));

    /**
     * Decoding always yields this one shared instance.
     */
    public static final StreamCodec<ByteBuf, RequestOutlinesPayload> STREAM_CODEC =
            StreamCodec.unit(new RequestOutlinesPayload());

    @Override
    public Type<RequestOutlinesPayload> type() {
        return TYPE;
    }
}
