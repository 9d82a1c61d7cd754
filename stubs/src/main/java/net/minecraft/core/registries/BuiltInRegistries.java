// Stand-in for Minecraft's BuiltInRegistries: the registries filled when the game boots.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;

/**
 * Holds only four registries under the root; the game's class holds many more.
 */
public final class BuiltInRegistries {
	public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceKey.createRegistryKey(Registry.ROOT));
	public static final Registry<Block> BLOCK = add(new Registry<>(Registries.BLOCK));
	public static final Registry<Item> ITEM = add(new Registry<>(Registries.ITEM));
	public static final Registry<Potion> POTION = add(new Registry<>(Registries.POTION));
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new Registry<>(Registries.DATA_COMPONENT_TYPE));

	private BuiltInRegistries() {
	}

	private static <T> Registry<T> add(Registry<T> registry) {
		return REGISTRY.register(registry.key().identifier(), registry);
	}
}
