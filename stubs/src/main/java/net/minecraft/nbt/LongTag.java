// Stand-in for Minecraft's LongTag.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

/**
 * Lacks the game's valueOf factory.
 */
public record LongTag(long value) implements Tag {
	@Override
	public byte getId() {
		return ID_LONG;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public void write(ByteBuf buf) {
		buf.writeLong(value);
	}

	@Override
	public String toString() {
		return value + "L";
	}
}
