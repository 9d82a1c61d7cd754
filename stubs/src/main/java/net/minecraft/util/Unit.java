// Stand-in for Minecraft's Unit: the one value of a marker.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

public enum Unit {
	INSTANCE;

	public static final Codec<Unit> CODEC = Codec.of(unit -> new CompoundTag(), tag -> INSTANCE);
}
