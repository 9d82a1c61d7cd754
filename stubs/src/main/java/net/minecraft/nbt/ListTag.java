// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public final class ListTag implements Tag, Iterable<Tag> {
	private final List<Tag> list = new ArrayList<>();

	public void add(Tag tag) {
		list.add(tag);
	}

	public Tag get(int index) {
		return list.get(index);
	}

	public int size() {
		return list.size();
	}

	@Override
	public Iterator<Tag> iterator() {
		return list.iterator();
	}

	static ListTag read(ByteBuf buf) {
		ListTag tag = new ListTag();
		for (int size = buf.readInt(); size > 0; size--) tag.add(Tag.read(buf.readByte(), buf));
		return tag;
	}

	@Override
	public byte getId() {
		return ID_LIST;
	}

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		list.forEach(tag -> copy.add(tag.copy()));
		return copy;
	}

	@Override
	public void write(ByteBuf buf) {
		// Each element carries its own type id after the int size, where the game's format writes
		// one type id before the size.
		buf.writeInt(list.size());
		for (Tag tag : list) {
			buf.writeByte(tag.getId());
			tag.write(buf);
		}
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ListTag tag && tag.list.equals(list);
	}

	@Override
	public int hashCode() {
		return list.hashCode();
	}

	@Override
	public String toString() {
		return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
	}
}
