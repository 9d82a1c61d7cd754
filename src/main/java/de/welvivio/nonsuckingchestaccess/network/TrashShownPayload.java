/*
 * Defines a payload wrapping a single item stack, encoded exactly as that stack with no extra
 * bytes.
 */
package de.welvivio.nonsuckingchestaccess.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

// Carries the just-trashed stack; may be empty.
public record TrashShownPayload(ItemStack trashed) implements CustomPacketPayload {
    public static final Type<TrashShownPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "trash_shown")
    );
    /**
     * The optional stack codec accepts an empty stack, so an empty result can be sent. It needs
     * registry access, hence RegistryFriendlyByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TrashShownPayload> STREAM_CODEC =
            ItemStack.OPTIONAL_STREAM_CODEC.map(TrashShownPayload::new, TrashShownPayload::trashed);

    @Override
    public Type<TrashShownPayload> type() {
        return TYPE;
    }
}
