// Stand-in for DataFixerUpper's DynamicOps: the stand-in's codecs all speak NBT, so an ops converts from and to it.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

public interface DynamicOps<T> {
	T fromTag(Tag tag);

	Tag toTag(T value);
}
