// Stand-in for Minecraft's Item: one kind of item with its own components (stack size, damage, ...).
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
	private final DataComponentMap components;

	public Item(Properties properties) {
		this.components = properties.components.build();
	}

	@Override
	public Item asItem() {
		return this;
	}

	public DataComponentMap components() {
		return components;
	}

	public Holder.Reference<Item> builtInRegistryHolder() {
		return BuiltInRegistries.ITEM.getReference(this);
	}

	public String getDescriptionId() {
		return BuiltInRegistries.ITEM.getKey(this).toLanguageKey("item");
	}

	public Component getName(ItemStack stack) {
		return Component.translatable(getDescriptionId());
	}

	/** Whether the item may be put into a shulker box or bundle. */
	public boolean canFitInsideContainerItems() {
		return true;
	}

	public FeatureFlagSet requiredFeatures() {
		// Fixed here: every item gives the vanilla set, while Minecraft gives the features set
		// through the item's properties.
		return FeatureFlagSet.VANILLA;
	}

	@Override
	public String toString() {
		return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
	}

	public static class Properties {
		private final DataComponentMap.Builder components = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64);

		public Properties stacksTo(int size) {
			return component(DataComponents.MAX_STACK_SIZE, size);
		}

		public Properties durability(int damage) {
			return stacksTo(1).component(DataComponents.MAX_DAMAGE, damage).component(DataComponents.DAMAGE, 0);
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.set(type, value);
			return this;
		}
	}
}
