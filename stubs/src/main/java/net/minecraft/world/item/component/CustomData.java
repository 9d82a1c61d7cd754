// Stand-in for Minecraft's CustomData: free-form NBT kept on a stack or block entity.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

import io.netty.buffer.ByteBuf;

public final class CustomData {
	public static final CustomData EMPTY = new CustomData(new CompoundTag());
	public static final Codec<CustomData> CODEC = Codec.of(data -> data.tag.copy(), tag -> new CustomData(((CompoundTag) tag).copy()));
	public static final StreamCodec<ByteBuf, CustomData> STREAM_CODEC =
		StreamCodec.of((buf, data) -> FriendlyByteBuf.writeNbt(buf, data.tag), buf -> new CustomData(FriendlyByteBuf.readCompound(buf)));

	private final CompoundTag tag;

	private CustomData(CompoundTag tag) {
		this.tag = tag;
	}

	public static CustomData of(CompoundTag tag) {
		return new CustomData(tag.copy());
	}

	/** Changes the stack's custom data; data left empty is taken off the stack. */
	public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> change) {
		CustomData data = stack.getOrDefault(type, EMPTY).update(change);
		if (data.isEmpty()) stack.remove(type);
		else stack.set(type, data);
	}

	public CustomData update(Consumer<CompoundTag> change) {
		CompoundTag changed = tag.copy();
		change.accept(changed);
		return new CustomData(changed);
	}

	public CompoundTag copyTag() {
		return tag.copy();
	}

	public boolean isEmpty() {
		return tag.isEmpty();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CustomData data && data.tag.equals(tag);
	}

	@Override
	public int hashCode() {
		return tag.hashCode();
	}

	@Override
	public String toString() {
		return tag.toString();
	}
}
