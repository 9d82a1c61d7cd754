package de.welvivio.nonsuckingchestaccess;

import io.netty.buffer.ByteBuf;

import java.util.function.IntFunction;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ByIdMap;

/** How a source's items are arranged; each mode has a name used when saving it. */
public enum SortMode {
    CATEGORY("category"),
    NAME("name"),
    COUNT("count"),
    ID("id");

    public static final SortMode DEFAULT = CATEGORY;

    /**
     * Ids are ordinals, and an id out of range decodes as ordinal zero, CATEGORY; reordering the
     * constants changes what each id means on the wire.
     */
    private static final IntFunction<SortMode> BY_ID =
            ByIdMap.continuous(SortMode::ordinal, values(), ByIdMap.OutOfBoundsStrategy.ZERO);
    public static final StreamCodec<ByteBuf, SortMode> STREAM_CODEC =
            ByteBufCodecs.idMapper(BY_ID, SortMode::ordinal);

    private final String savedName;

    SortMode(String savedName) {
        this.savedName = savedName;
    }

    public String savedName() {
        return savedName;
    }

    /** The sort mode with the given saved name, or the default for an unknown name. */
    public static SortMode bySavedName(String name) {
        // A null or unknown name matches nothing and falls back to DEFAULT.
        for (SortMode mode : values()) {
            if (mode.savedName.equals(name)) {
                return mode;
            }
        }
        return DEFAULT;
    }

    /** The next mode forward or backward, wrapping around. */
    public SortMode next(boolean forward) {
        SortMode[] modes = values();
        // floorMod keeps the backward wrap non-negative: CATEGORY backward is floorMod(-1, 4) = 3,
        // which is ID.
        return modes[Math.floorMod(ordinal() + (forward ? 1 : -1), modes.length)];
    }
}
