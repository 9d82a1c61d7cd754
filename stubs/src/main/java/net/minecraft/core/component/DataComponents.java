// Stand-in for Minecraft's DataComponents: the registered component types.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.LockCode;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.storage.loot.SeededContainerLoot;

public final class DataComponents {
	/**
	 * Registry ids in this stub follow the order of registration below, so they need not match the
	 * game's.
	 */
	public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC, CustomData.STREAM_CODEC);
	/**
	 * Plain Codec.INT accepts any number here, where the game checks a stack size of 1 to 99, a
	 * positive max damage and a non-negative damage.
	 */
	public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.INT, ByteBufCodecs.VAR_INT);
	public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.INT, ByteBufCodecs.VAR_INT);
	public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT, ByteBufCodecs.VAR_INT);
	public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", ComponentSerialization.CODEC, ComponentSerialization.STREAM_CODEC);
	public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", PotionContents.CODEC, PotionContents.STREAM_CODEC);
	public static final DataComponentType<Unit> BREWING_FUEL = register("brewing_fuel", Unit.CODEC, StreamCodec.unit(Unit.INSTANCE));
	public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", ItemContainerContents.CODEC, ItemContainerContents.STREAM_CODEC);
	public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = register("bundle_contents", BundleContents.CODEC, BundleContents.STREAM_CODEC);
	public static final DataComponentType<LockCode> LOCK = register("lock", LockCode.CODEC, LockCode.STREAM_CODEC);
	public static final DataComponentType<SeededContainerLoot> CONTAINER_LOOT = register("container_loot", SeededContainerLoot.CODEC, SeededContainerLoot.STREAM_CODEC);
	public static final DataComponentType<Identifier> TOOLTIP_STYLE = register("tooltip_style",
		Codec.STRING.xmap(Identifier::parse, Identifier::toString), StreamCodec.of((buf, id) -> Identifier.STREAM_CODEC.encode(buf, id), Identifier.STREAM_CODEC::decode));

	private DataComponents() {
	}

	private static <T> DataComponentType<T> register(String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
		return BuiltInRegistries.DATA_COMPONENT_TYPE.register(Identifier.withDefaultNamespace(name), new DataComponentType<>(codec, streamCodec));
	}
}
