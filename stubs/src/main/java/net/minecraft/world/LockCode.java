// Stand-in for Minecraft's LockCode: the lock of a container, opened by holding an item named like the key.
package net.minecraft.world;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public record LockCode(String key) {
	public static final LockCode NO_LOCK = new LockCode("");
	public static final Codec<LockCode> CODEC = Codec.STRING.xmap(LockCode::new, LockCode::key);
	public static final StreamCodec<ByteBuf, LockCode> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(LockCode::new, LockCode::key);

	public boolean canUnlock(ItemStack held) {
		if (key.isEmpty()) return true;
		Component name = held.get(DataComponents.CUSTOM_NAME);
		return name != null && name.getString().equals(key);
	}
}
