/*
 * An empty command to return loans, carried out only while the item-list panel is up and the
 * sender is alive and not spectating.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Returns everything lent out from browsed containers home. */
public record ReturnLoansPayload() implements CustomPacketPayload {

    /**
     * Id under which ServerReceivers registers the codec and the handler.
     */
    public static final Type<ReturnLoansPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "return_loans"));

    public static final StreamCodec<ByteBuf, ReturnLoansPayload> STREAM_CODEC =
            StreamCodec.unit(new ReturnLoansPayload());

    @Override
    public Type<ReturnLoansPayload> type() {
        return TYPE;
    }
}
