// Stand-in for Minecraft's StreamCodec: writes a value into a network buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface StreamCodec<B, V> {
	V decode(B buf);

	void encode(B buf, V value);

	static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
		return new StreamCodec<>() {
			@Override
			public V decode(B buf) {
				return decoder.apply(buf);
			}

			@Override
			public void encode(B buf, V value) {
				encoder.accept(buf, value);
			}
		};
	}

	/** Writes nothing: the one value is known on both sides. */
	static <B, V> StreamCodec<B, V> unit(V value) {
		return of((buf, written) -> {
			if (!written.equals(value)) throw new IllegalStateException("Can't encode " + written + ", expected " + value);
		}, buf -> value);
	}

	default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
		return of((buf, value) -> encode(buf, from.apply(value)), buf -> to.apply(decode(buf)));
	}

	default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
		return operation.apply(this);
	}

	@FunctionalInterface
	interface CodecOperation<B, S, T> {
		StreamCodec<B, T> apply(StreamCodec<B, S> codec);
	}

	/**
	 * Minecraft's composite takes DataFixerUpper's Function3 and its kin, not interfaces nested in
	 * StreamCodec as these are.
	 */
	@FunctionalInterface
	interface Function3<P1, P2, P3, R> {
		R apply(P1 p1, P2 p2, P3 p3);
	}

	@FunctionalInterface
	interface Function4<P1, P2, P3, P4, R> {
		R apply(P1 p1, P2 p2, P3 p3, P4 p4);
	}

	@FunctionalInterface
	interface Function5<P1, P2, P3, P4, P5, R> {
		R apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
	}

	@FunctionalInterface
	interface Function6<P1, P2, P3, P4, P5, P6, R> {
		R apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6);
	}

	@FunctionalInterface
	interface Function10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> {
		R apply(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6, P7 p7, P8 p8, P9 p9, P10 p10);
	}

	static <B, C, T1> StreamCodec<B, C> composite(
		StreamCodec<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> factory) {
		return Composite.of(f -> factory.apply((T1) f[0]), c1, g1);
	}

	static <B, C, T1, T2> StreamCodec<B, C> composite(
		StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
		java.util.function.BiFunction<T1, T2, C> factory) {
		return Composite.of(f -> factory.apply((T1) f[0], (T2) f[1]), c1, g1, c2, g2);
	}

	static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
		StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
		StreamCodec<? super B, T3> c3, Function<C, T3> g3, Function3<T1, T2, T3, C> factory) {
		return Composite.of(f -> factory.apply((T1) f[0], (T2) f[1], (T3) f[2]), c1, g1, c2, g2, c3, g3);
	}

	static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
		StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
		StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
		Function4<T1, T2, T3, T4, C> factory) {
		return Composite.of(f -> factory.apply((T1) f[0], (T2) f[1], (T3) f[2], (T4) f[3]), c1, g1, c2, g2, c3, g3, c4, g4);
	}

	static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
		StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
		StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
		StreamCodec<? super B, T5> c5, Function<C, T5> g5, Function5<T1, T2, T3, T4, T5, C> factory) {
		return Composite.of(f -> factory.apply((T1) f[0], (T2) f[1], (T3) f[2], (T4) f[3], (T5) f[4]),
			c1, g1, c2, g2, c3, g3, c4, g4, c5, g5);
	}

	static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
		StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
		StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
		StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6,
		Function6<T1, T2, T3, T4, T5, T6, C> factory) {
		return Composite.of(f -> factory.apply((T1) f[0], (T2) f[1], (T3) f[2], (T4) f[3], (T5) f[4], (T6) f[5]),
			c1, g1, c2, g2, c3, g3, c4, g4, c5, g5, c6, g6);
	}

	/**
	 * Seven, eight and nine fields have no overload here, unlike Minecraft's StreamCodec, which
	 * has one for each count up to ten.
	 */
	static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> StreamCodec<B, C> composite(
		StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
		StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
		StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6,
		StreamCodec<? super B, T7> c7, Function<C, T7> g7, StreamCodec<? super B, T8> c8, Function<C, T8> g8,
		StreamCodec<? super B, T9> c9, Function<C, T9> g9, StreamCodec<? super B, T10> c10, Function<C, T10> g10,
		Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, C> factory) {
		return Composite.of(f -> factory.apply((T1) f[0], (T2) f[1], (T3) f[2], (T4) f[3], (T5) f[4], (T6) f[5],
				(T7) f[6], (T8) f[7], (T9) f[8], (T10) f[9]),
			c1, g1, c2, g2, c3, g3, c4, g4, c5, g5, c6, g6, c7, g7, c8, g8, c9, g9, c10, g10);
	}

	/** The fields of a composite, written one after the other in the given order. */
	final class Composite {
		private Composite() {
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		static <B, C> StreamCodec<B, C> of(Function<Object[], C> factory, Object... codecsAndGetters) {
			int fields = codecsAndGetters.length / 2;
			return StreamCodec.of((buf, value) -> {
				for (int field = 0; field < fields; field++) {
					StreamCodec codec = (StreamCodec) codecsAndGetters[field * 2];
					codec.encode(buf, ((Function) codecsAndGetters[field * 2 + 1]).apply(value));
				}
			}, buf -> {
				Object[] values = new Object[fields];
				for (int field = 0; field < fields; field++) {
					values[field] = ((StreamCodec) codecsAndGetters[field * 2]).decode(buf);
				}
				return factory.apply(values);
			});
		}
	}
}
