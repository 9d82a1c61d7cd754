// Stand-in for Minecraft's HolderSet: a set of registry entries (a tag or a list).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Only direct lists exist here; the game's HolderSet also has named tag sets.
 */
public final class HolderSet<T> implements Iterable<Holder<T>> {
	private final List<Holder<T>> contents;

	private HolderSet(List<Holder<T>> contents) {
		this.contents = List.copyOf(contents);
	}

	@SafeVarargs
	public static <T> HolderSet<T> direct(Holder<T>... contents) {
		return new HolderSet<>(List.of(contents));
	}

	public boolean contains(Holder<T> holder) {
		return contents.stream().anyMatch(each -> each.is(holder));
	}

	public Stream<Holder<T>> stream() {
		return contents.stream();
	}

	public int size() {
		return contents.size();
	}

	@Override
	public Iterator<Holder<T>> iterator() {
		return contents.iterator();
	}
}
