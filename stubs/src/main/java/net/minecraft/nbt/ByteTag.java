// Stand-in for Minecraft's ByteTag; booleans are bytes in NBT.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

public record ByteTag(byte value) implements Tag {
	/**
	 * New tag each call; the game reuses cached tags.
	 */
	public static ByteTag valueOf(byte value) {
		return new ByteTag(value);
	}

	public static ByteTag valueOf(boolean value) {
		return new ByteTag((byte) (value ? 1 : 0));
	}

	@Override
	public byte getId() {
		return ID_BYTE;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public void write(ByteBuf buf) {
		buf.writeByte(value);
	}

	@Override
	public String toString() {
		return value + "b";
	}
}
