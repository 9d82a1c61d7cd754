// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

public record IntTag(int value) implements Tag {
	/**
	 * Always new; the game caches small values.
	 */
	public static IntTag valueOf(int value) {
		return new IntTag(value);
	}

	@Override
	public byte getId() {
		return ID_INT;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public void write(ByteBuf buf) {
		buf.writeInt(value);
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
