// Stand-in for Minecraft's CompoundTag: named tags, kept sorted by name so equal compounds print alike.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.jspecify.annotations.Nullable;

public final class CompoundTag implements Tag {
	private final TreeMap<String, Tag> tags = new TreeMap<>();

	public void put(String key, Tag tag) {
		tags.put(key, tag);
	}

	public void putInt(String key, int value) {
		tags.put(key, IntTag.valueOf(value));
	}

	public void putLong(String key, long value) {
		tags.put(key, new LongTag(value));
	}

	public void putBoolean(String key, boolean value) {
		tags.put(key, ByteTag.valueOf(value));
	}

	public void putString(String key, String value) {
		tags.put(key, StringTag.valueOf(value));
	}

	public @Nullable Tag get(String key) {
		return tags.get(key);
	}

	/**
	 * Only an IntTag is read here, where the game's compound also converts other numeric tags such
	 * as a LongTag; the long and boolean getters differ the same way.
	 */
	public int getIntOr(String key, int fallback) {
		return tags.get(key) instanceof IntTag tag ? tag.value() : fallback;
	}

	public long getLongOr(String key, long fallback) {
		return tags.get(key) instanceof LongTag tag ? tag.value() : fallback;
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return tags.get(key) instanceof ByteTag tag ? tag.value() != 0 : fallback;
	}

	public String getStringOr(String key, String fallback) {
		return tags.get(key) instanceof StringTag tag ? tag.value() : fallback;
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public void remove(String key) {
		tags.remove(key);
	}

	public Set<String> keySet() {
		return tags.keySet();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	static CompoundTag read(ByteBuf buf) {
		CompoundTag tag = new CompoundTag();
		for (byte id = buf.readByte(); id != 0; id = buf.readByte()) {
			// Names are read as plain UTF-8 after a signed short length, where the game uses
			// Java's modified UTF-8.
			byte[] name = new byte[buf.readShort()];
			buf.readBytes(name);
			tag.put(new String(name, StandardCharsets.UTF_8), Tag.read(id, buf));
		}
		return tag;
	}

	@Override
	public byte getId() {
		return ID_COMPOUND;
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, tag) -> copy.put(key, tag.copy()));
		return copy;
	}

	@Override
	public void write(ByteBuf buf) {
		tags.forEach((key, tag) -> {
			byte[] name = key.getBytes(StandardCharsets.UTF_8);
			buf.writeByte(tag.getId());
			buf.writeShort(name.length);
			buf.writeBytes(name);
			tag.write(buf);
		});
		buf.writeByte(0);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CompoundTag tag && tag.tags.equals(tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		return tags.entrySet().stream().map(entry -> entry.getKey() + ":" + entry.getValue())
			.collect(Collectors.joining(",", "{", "}"));
	}
}
