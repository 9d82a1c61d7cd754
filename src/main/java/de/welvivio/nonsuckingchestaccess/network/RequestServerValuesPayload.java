/*
 * An empty request for the sender's per-player values. The handler in ServerReceivers replies to
 * the sender alone with the radius and the auto-return flag.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the server for the client's per-player values; answered with a {@link ServerValuesPayload}. */
public record RequestServerValuesPayload() implements CustomPacketPayload {

    /**
     * Id under which ServerReceivers registers both the codec and the receiver.
     */
    public static final Type<RequestServerValuesPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "request_server_values"));

    /**
     * Unit codec: nothing goes on the wire, and decoding yields this one shared instance.
     */
    public static final StreamCodec<ByteBuf, RequestServerValuesPayload> STREAM_CODEC =
            StreamCodec.unit(new RequestServerValuesPayload());

    @Override
    public Type<RequestServerValuesPayload> type() {
        return TYPE;
    }
}
