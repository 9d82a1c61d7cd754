// Stand-in for Minecraft's ByteBufCodecs: the basic stream codecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class ByteBufCodecs {
	public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
	public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);
	public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
	public static final StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

	private ByteBufCodecs() {
	}

	public static void writeVarInt(ByteBuf buf, int value) {
		while ((value & -128) != 0) {
			buf.writeByte(value & 127 | 128);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	public static int readVarInt(ByteBuf buf) {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalStateException("VarInt too big");
			byte part = buf.readByte();
			value |= (part & 127) << shift;
			if ((part & 128) == 0) return value;
		}
	}

	public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
		return StreamCodec.of((buf, text) -> {
			// Over-long text throws IllegalArgumentException here, where the game throws netty's
			// EncoderException.
			if (text.length() > maxLength) throw new IllegalArgumentException("String too long: " + text.length() + " > " + maxLength);
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			writeVarInt(buf, bytes.length);
			buf.writeBytes(bytes);
		}, buf -> {
			// The byte length is not checked before the array is made, where the game rejects more
			// than three bytes per allowed character.
			byte[] bytes = new byte[readVarInt(buf)];
			buf.readBytes(bytes);
			String text = new String(bytes, StandardCharsets.UTF_8);
			if (text.length() > maxLength) throw new IllegalStateException("String too long: " + text.length() + " > " + maxLength);
			return text;
		});
	}

	public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
		return StreamCodec.of((buf, value) -> {
			buf.writeBoolean(value.isPresent());
			value.ifPresent(present -> codec.encode(buf, present));
		}, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
	}

	public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return list(Integer.MAX_VALUE);
	}

	public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
		return codec -> StreamCodec.of((buf, values) -> {
			// List limits throw IllegalArgumentException and IllegalStateException here, where the
			// game uses netty's encoder and decoder exceptions.
			if (values.size() > maxSize) throw new IllegalArgumentException("List too long: " + values.size() + " > " + maxSize);
			writeVarInt(buf, values.size());
			values.forEach(value -> codec.encode(buf, value));
		}, buf -> {
			int size = readVarInt(buf);
			if (size > maxSize) throw new IllegalStateException("List too long: " + size + " > " + maxSize);
			List<V> values = new ArrayList<>(size);
			for (int index = 0; index < size; index++) values.add(codec.decode(buf));
			return values;
		});
	}

	public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
		return StreamCodec.of((buf, value) -> writeVarInt(buf, toId.applyAsInt(value)), buf -> byId.apply(readVarInt(buf)));
	}
}
