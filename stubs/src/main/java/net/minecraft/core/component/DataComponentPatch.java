// Stand-in for Minecraft's DataComponentPatch: how a stack's components differ from its item's own, as values
// set and types removed.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class DataComponentPatch {
	public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

	/** Set values under their type's id, removed types under "!" and their id. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final Codec<DataComponentPatch> CODEC = Codec.of(patch -> {
		CompoundTag tag = new CompoundTag();
		patch.map.forEach((type, value) -> {
			String id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString();
			if (value.isPresent()) tag.put(id, ((Codec) type.codec()).write(value.get()));
			else tag.put("!" + id, new CompoundTag());
		});
		return tag;
	}, tag -> {
		CompoundTag compound = (CompoundTag) tag;
		Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
		for (String key : compound.keySet()) {
			boolean removed = key.startsWith("!");
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(removed ? key.substring(1) : key));
			// An unknown id throws an exception here, where the game's codec gives a decoding
			// error instead.
			if (type == null) throw new IllegalArgumentException("Unknown component " + key);
			Tag value = compound.get(key);
			map.put(type, removed ? Optional.empty() : Optional.of(type.codec().read(value)));
		}
		return new DataComponentPatch(map);
	});

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of((buf, patch) -> {
		ByteBufCodecs.writeVarInt(buf, patch.map.size());
		patch.map.forEach((type, value) -> {
			ByteBufCodecs.writeVarInt(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
			buf.writeBoolean(value.isPresent());
			value.ifPresent(present -> ((StreamCodec) type.streamCodec()).encode(buf, present));
		});
	}, buf -> {
		Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
		for (int count = ByteBufCodecs.readVarInt(buf); count > 0; count--) {
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(ByteBufCodecs.readVarInt(buf));
			map.put(type, buf.readBoolean() ? Optional.of(type.streamCodec().decode(buf)) : Optional.empty());
		}
		return new DataComponentPatch(map);
	});

	private final Map<DataComponentType<?>, Optional<?>> map;

	private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
		this.map = map;
	}

	/** The patch of these values set (present) and types removed (empty). */
	public static DataComponentPatch of(Map<DataComponentType<?>, Optional<?>> map) {
		return new DataComponentPatch(Map.copyOf(map));
	}

	/** What was set or removed, in the order of the types' ids so that equal patches look alike. */
	public Map<DataComponentType<?>, Optional<?>> entries() {
		Map<DataComponentType<?>, Optional<?>> sorted = new LinkedHashMap<>();
		map.entrySet().stream()
			.sorted(Comparator.comparingInt(entry -> BuiltInRegistries.DATA_COMPONENT_TYPE.getId(entry.getKey())))
			.forEach(entry -> sorted.put(entry.getKey(), entry.getValue()));
		return sorted;
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof DataComponentPatch patch && patch.map.equals(map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	@Override
	public String toString() {
		return entries().toString();
	}
}
