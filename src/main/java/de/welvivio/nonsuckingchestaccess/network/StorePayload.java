/*
 * Defines a store request carrying a container key, an onlyOne flag and an optional cursor stack.
 * Its codec writes them in that order and needs a RegistryFriendlyByteBuf because item stacks are
 * encoded with registry data.
 */
package de.welvivio.nonsuckingchestaccess.network;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

// Requests storing items into the container identified by the key.
public record StorePayload(ContainerKey key, boolean onlyOne,
                           Optional<ItemStack> creativeCursor) implements CustomPacketPayload {
    public static final Type<StorePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "store")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, StorePayload> STREAM_CODEC = StreamCodec.composite(
            ContainerKey.STREAM_CODEC, StorePayload::key,
            ByteBufCodecs.BOOL, StorePayload::onlyOne,
            ByteBufCodecs.optional(ItemStack.OPTIONAL_STREAM_CODEC), StorePayload::creativeCursor,
            StorePayload::new
    );

    @Override
    public Type<StorePayload> type() {
        return TYPE;
    }
}
