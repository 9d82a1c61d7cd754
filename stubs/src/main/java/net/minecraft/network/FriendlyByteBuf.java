// Stand-in for Minecraft's FriendlyByteBuf: a growing network buffer with the game's extra reads and writes.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
	public FriendlyByteBuf() {
		super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
	}

	public static void writeNbt(io.netty.buffer.ByteBuf buf, Tag tag) {
		buf.writeByte(tag.getId());
		tag.write(buf);
	}

	public static Tag readNbt(io.netty.buffer.ByteBuf buf) {
		return Tag.read(buf.readByte(), buf);
	}

	public static CompoundTag readCompound(io.netty.buffer.ByteBuf buf) {
		return (CompoundTag) readNbt(buf);
	}
}
