// Stand-in for Minecraft's ItemStack: a count of one item with the components that set it apart from the
// item's own (kept as a patch, as the game keeps them).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
		if (stack.isEmpty()) {
			ByteBufCodecs.writeVarInt(buf, 0);
			return;
		}
		ByteBufCodecs.writeVarInt(buf, stack.count);
		ByteBufCodecs.writeVarInt(buf, buf.registryAccess().lookupOrThrow(Registries.ITEM).getId(stack.item));
		DataComponentPatch.STREAM_CODEC.encode(buf, stack.getComponentsPatch());
	}, buf -> {
		int count = ByteBufCodecs.readVarInt(buf);
		if (count <= 0) return EMPTY;
		Item item = buf.registryAccess().<Item>lookupOrThrow(Registries.ITEM).byId(ByteBufCodecs.readVarInt(buf));
		ItemStack stack = new ItemStack(item, count);
		stack.applyComponents(DataComponentPatch.STREAM_CODEC.decode(buf));
		return stack;
	});

	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
		if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
		OPTIONAL_STREAM_CODEC.encode(buf, stack);
	}, buf -> {
		ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
		if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
		return stack;
	});

	public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
		CompoundTag tag = new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		tag.putInt("count", stack.getCount());
		if (!stack.patch.isEmpty()) tag.put("components", DataComponentPatch.CODEC.write(stack.getComponentsPatch()));
		return tag;
	}, tag -> {
		CompoundTag compound = (CompoundTag) tag;
		// A tag without an id gives air, an empty stack, in this stub, unlike Minecraft, where the
		// id field is required and decoding fails without it.
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(compound.getStringOr("id", "air"))),
			compound.getIntOr("count", 1));
		if (compound.contains("components")) stack.applyComponents(DataComponentPatch.CODEC.read(compound.get("components")));
		return stack;
	});

	private final @Nullable Item item;
	private int count;
	private final Map<DataComponentType<?>, Optional<?>> patch = new HashMap<>();

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(@Nullable ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public ItemStack(Holder<Item> item) {
		this(item.value(), 1);
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(Holder<Item> other) {
		return getItem() == other.value();
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void grow(int amount) {
		setCount(count + amount);
	}

	public void shrink(int amount) {
		grow(-amount);
	}

	/** Takes up to {@code amount} off this stack into a new one. */
	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.patch.putAll(patch);
		return copy;
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public int getDamageValue() {
		return getOrDefault(DataComponents.DAMAGE, 0);
	}

	@SuppressWarnings("unchecked")
	public <T> @Nullable T get(DataComponentType<? extends T> type) {
		Optional<?> patched = patch.get(type);
		if (patched != null) return (T) patched.orElse(null);
		return isEmpty() ? null : item.components().get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value != null ? value : fallback;
	}

	public boolean has(DataComponentType<?> type) {
		return get(type) != null;
	}

	/** Sets the component and answers the former value; a value equal to the item's own is no patch. */
	public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
		if (value == null) return remove(type);
		T former = get(type);
		if (!isEmpty() && value.equals(item.components().get(type))) patch.remove(type);
		else patch.put(type, Optional.of(value));
		return former;
	}

	public <T> @Nullable T remove(DataComponentType<? extends T> type) {
		T former = get(type);
		if (!isEmpty() && item.components().has(type)) patch.put(type, Optional.empty());
		else patch.remove(type);
		return former;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void applyComponents(DataComponentPatch changes) {
		changes.entries().forEach((type, value) -> set((DataComponentType) type, value.orElse(null)));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void applyComponents(DataComponentMap components) {
		components.keySet().forEach(type -> set((DataComponentType) type, components.get(type)));
	}

	/** All components the stack has, its item's and its own. */
	public DataComponentMap getComponents() {
		DataComponentMap.Builder all = DataComponentMap.builder();
		if (!isEmpty()) all.addAll(item.components());
		patch.forEach((type, value) -> setIn(all, type, value.orElse(null)));
		return all.build();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void setIn(DataComponentMap.Builder builder, DataComponentType type, @Nullable Object value) {
		builder.set(type, value);
	}

	public DataComponentPatch getComponentsPatch() {
		return patch.isEmpty() ? DataComponentPatch.EMPTY : DataComponentPatch.of(patch);
	}

	public Component getHoverName() {
		Component custom = get(DataComponents.CUSTOM_NAME);
		return custom != null ? custom : getItem().getName(this);
	}

	/** The item's own name, whatever the stack is called. */
	public Component getItemName() {
		return getItem().getName(this);
	}

	/** The picture a bundle's tooltip shows of its items. */
	public Optional<TooltipComponent> getTooltipImage() {
		BundleContents bundle = get(DataComponents.BUNDLE_CONTENTS);
		return bundle == null ? Optional.empty() : Optional.of(new TooltipComponent(bundle.itemCopies().toList()));
	}

	public boolean isItemEnabled(FeatureFlagSet enabled) {
		return getItem().requiredFeatures().isSubsetOf(enabled);
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (!a.is(b.getItem())) return false;
		return a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch);
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		if (a == b) return true;
		return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	public static boolean listMatches(List<ItemStack> a, List<ItemStack> b) {
		if (a.size() != b.size()) return false;
		for (int index = 0; index < a.size(); index++) {
			if (!matches(a.get(index), b.get(index))) return false;
		}
		return true;
	}

	public static int hashItemAndComponents(@Nullable ItemStack stack) {
		if (stack == null) return 0;
		return 31 * stack.getItem().hashCode() + stack.patch.hashCode();
	}

	public static int hashStackList(List<ItemStack> stacks) {
		int hash = 0;
		for (ItemStack stack : stacks) hash = hash * 31 + hashItemAndComponents(stack) * 31 + stack.getCount();
		return hash;
	}

	@Override
	public String toString() {
		return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()) + (patch.isEmpty() ? "" : " " + getComponentsPatch());
	}
}
