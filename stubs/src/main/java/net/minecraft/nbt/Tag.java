// Stand-in for Minecraft's NBT tag: a value of the game's named binary tag format.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

public sealed interface Tag permits ByteTag, IntTag, LongTag, StringTag, ListTag, CompoundTag {
	byte ID_BYTE = 1;
	byte ID_INT = 3;
	byte ID_LONG = 4;
	byte ID_STRING = 8;
	byte ID_LIST = 9;
	byte ID_COMPOUND = 10;

	byte getId();

	Tag copy();

	void write(ByteBuf buf);

	static Tag read(byte id, ByteBuf buf) {
		return switch (id) {
			case ID_BYTE -> ByteTag.valueOf(buf.readByte());
			case ID_INT -> IntTag.valueOf(buf.readInt());
			case ID_LONG -> new LongTag(buf.readLong());
			case ID_STRING -> StringTag.read(buf);
			case ID_LIST -> ListTag.read(buf);
			case ID_COMPOUND -> CompoundTag.read(buf);
			// Short, float, double and array tag ids throw here; the game reads them.
			default -> throw new IllegalArgumentException("Unknown tag id " + id);
		};
	}
}
