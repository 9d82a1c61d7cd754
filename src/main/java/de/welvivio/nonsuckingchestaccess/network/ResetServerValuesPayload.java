/*
 * An empty command that makes the server reset the sender's radius and auto-return setting; the
 * handler applies it with no check on the menu or the player's state.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Resets the client's per-player server values to their defaults. */
public record ResetServerValuesPayload() implements CustomPacketPayload {

    /**
     * Id under which the codec and the receiver are registered.
     */
    public static final Type<ResetServerValuesPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "reset_server_values"));

    public static final StreamCodec<ByteBuf, ResetServerValuesPayload> STREAM_CODEC =
            StreamCodec.unit(new ResetServerValuesPayload());

    @Override
    public Type<ResetServerValuesPayload> type() {
        return TYPE;
    }
}
