// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public record StringTag(String value) implements Tag {
	public static StringTag valueOf(String value) {
		return new StringTag(value);
	}

	static StringTag read(ByteBuf buf) {
		byte[] bytes = new byte[buf.readInt()];
		buf.readBytes(bytes);
		return new StringTag(new String(bytes, StandardCharsets.UTF_8));
	}

	@Override
	public byte getId() {
		return ID_STRING;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public void write(ByteBuf buf) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		// Int length and plain UTF-8; the game uses modified UTF-8, short length.
		buf.writeInt(bytes.length);
		buf.writeBytes(bytes);
	}

	@Override
	public String toString() {
		return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
