// Stand-in for DataFixerUpper's Codec: here every codec turns its value into NBT and back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
	Codec<Integer> INT = of(IntTag::valueOf, tag -> ((IntTag) tag).value());
	Codec<Boolean> BOOL = of(ByteTag::valueOf, tag -> ((ByteTag) tag).value() != 0);
	Codec<String> STRING = of(StringTag::valueOf, tag -> ((StringTag) tag).value());

	/**
	 * DataFixerUpper's Codec has no write or read of NBT tags; its encoders and decoders work
	 * through the given DynamicOps directly.
	 */
	Tag write(A value);

	A read(Tag tag);

	static <A> Codec<A> of(Function<A, Tag> write, Function<Tag, A> read) {
		return new Codec<>() {
			@Override
			public Tag write(A value) {
				return write.apply(value);
			}

			@Override
			public A read(Tag tag) {
				return read.apply(tag);
			}
		};
	}

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
		try {
			return DataResult.success(ops.fromTag(write(value)));
		} catch (RuntimeException e) {
			return DataResult.error("Cannot encode " + value + ": " + e);
		}
	}

	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		try {
			return DataResult.success(read(ops.toTag(input)));
		} catch (RuntimeException e) {
			return DataResult.error("Cannot decode " + input + ": " + e);
		}
	}

	default Codec<List<A>> listOf() {
		return of(values -> {
			ListTag list = new ListTag();
			values.forEach(value -> list.add(write(value)));
			return list;
		}, tag -> {
			List<A> values = new ArrayList<>();
			((ListTag) tag).forEach(element -> values.add(read(element)));
			return List.copyOf(values);
		});
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of(value -> write(from.apply(value)), tag -> to.apply(read(tag)));
	}
}
