/*
 * Defines a payload wrapping one ContainerKey, encoded exactly as the key itself.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

// Flips a stored container's favorite flag.
public record ToggleFavoritePayload(ContainerKey key) implements CustomPacketPayload {
    public static final Type<ToggleFavoritePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "toggle_favorite")
    );
    /**
     * map reuses the key codec with no extra bytes: decoding builds the record from the decoded
     * key, and encoding unwraps it through the key accessor.
     */
    public static final StreamCodec<ByteBuf, ToggleFavoritePayload> STREAM_CODEC =
            ContainerKey.STREAM_CODEC.map(ToggleFavoritePayload::new, ToggleFavoritePayload::key);

    @Override
    public Type<ToggleFavoritePayload> type() {
        return TYPE;
    }
}
