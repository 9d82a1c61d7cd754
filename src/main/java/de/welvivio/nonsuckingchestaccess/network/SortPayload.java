/*
 * Defines a sort request naming one of three targets, an optional container key and a SortMode,
 * with a factory method for each target. The codec writes target, key and mode in that order. The
 * key goes through an optional wrapper, so the WINDOW and INVENTORY forms carry only an
 * absent-flag for it.
 */
package de.welvivio.nonsuckingchestaccess.network;

import de.welvivio.nonsuckingchestaccess.SortMode;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.function.IntFunction;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ByIdMap;

// Requests a sort of the given target with the given mode.
public record SortPayload(Target target, Optional<ContainerKey> key, SortMode mode) implements CustomPacketPayload {
    public enum Target {
        LIST,       // key present
        WINDOW,
        INVENTORY;

        /**
         * Target ids are ordinals, so constant order is part of the wire format; an unknown id
         * decodes to LIST.
         */
        private static final IntFunction<Target> BY_ID = ByIdMap.continuous(Enum::ordinal, values(), ByIdMap.OutOfBoundsStrategy.ZERO);
        public static final StreamCodec<ByteBuf, Target> STREAM_CODEC = ByteBufCodecs.idMapper(BY_ID, Enum::ordinal);
    }

    /**
     * Only LIST is built with a key. The codec itself accepts any pairing of target and key, so
     * these factories are what keep the two matched.
     */
    public static SortPayload list(ContainerKey key, SortMode mode) {
        return new SortPayload(Target.LIST, Optional.of(key), mode);
    }

    public static SortPayload window(SortMode mode) {
        return new SortPayload(Target.WINDOW, Optional.empty(), mode);
    }

    public static SortPayload inventory(SortMode mode) {
        return new SortPayload(Target.INVENTORY, Optional.empty(), mode);
    }

    public static final Type<SortPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "sort")
    );

    public static final StreamCodec<ByteBuf, SortPayload> STREAM_CODEC = StreamCodec.composite(
            Target.STREAM_CODEC, SortPayload::target,
            ByteBufCodecs.optional(ContainerKey.STREAM_CODEC), SortPayload::key,
            SortMode.STREAM_CODEC, SortPayload::mode,
            SortPayload::new
    );

    @Override
    public Type<SortPayload> type() {
        return TYPE;
    }
}
