/*
 * An empty request that the server acts on only while the sender's open menu is a MerchantMenu;
 * with any other menu it is ignored.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the server for the open merchant menu's trades. */
public record RequestTradesPayload() implements CustomPacketPayload {

    /**
     * Id under which the codec and the receiver are registered.
     */
    public static final Type<RequestTradesPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "request_trades"));

    /**
     * Every packet decodes to this single shared instance.
     */
    public static final StreamCodec<ByteBuf, RequestTradesPayload> STREAM_CODEC =
            StreamCodec.unit(new RequestTradesPayload());

    @Override
    public Type<RequestTradesPayload> type() {
        return TYPE;
    }
}
