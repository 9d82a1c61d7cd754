/*
 * Defines a slot-click payload whose codec writes the container key, a VarInt slot index, the
 * click kind and an optional cursor stack, and reads them back in the same order. Click brings its
 * own ordinal-based codec, which the record codec reuses. The item stack part is why the codec is
 * bound to RegistryFriendlyByteBuf rather than plain ByteBuf.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.function.IntFunction;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ByIdMap;
import net.minecraft.world.item.ItemStack;

// A click on a slot of a stored container, identified by its key.
public record SlotClickPayload(ContainerKey key, int slot, Click click,
                               Optional<ItemStack> creativeCursor) implements CustomPacketPayload {
    public enum Click {
        LEFT,
        RIGHT,
        SHIFT;

        /**
         * Ids are ordinals, so reordering constants changes the wire values; an out-of-range id
         * decodes to the first constant, LEFT, rather than failing.
         */
        private static final IntFunction<Click> BY_ID = ByIdMap.continuous(Enum::ordinal, values(), ByIdMap.OutOfBoundsStrategy.ZERO);
        public static final StreamCodec<ByteBuf, Click> STREAM_CODEC = ByteBufCodecs.idMapper(BY_ID, Enum::ordinal);
    }

    public static final Type<SlotClickPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "slot_click")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SlotClickPayload> STREAM_CODEC = StreamCodec.composite(
            ContainerKey.STREAM_CODEC, SlotClickPayload::key,
            ByteBufCodecs.VAR_INT, SlotClickPayload::slot,
            Click.STREAM_CODEC, SlotClickPayload::click,
            ByteBufCodecs.optional(ItemStack.OPTIONAL_STREAM_CODEC), SlotClickPayload::creativeCursor,
            SlotClickPayload::new
    );

    @Override
    public Type<SlotClickPayload> type() {
        return TYPE;
    }
}
