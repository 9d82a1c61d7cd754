// Stand-in for Minecraft's SeededContainerLoot: a loot table not yet rolled, kept on a container's item.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record SeededContainerLoot(ResourceKey<LootTable> lootTable, long seed) {
	/**
	 * This codec handles CompoundTag only, where Minecraft's is a record codec that works with any
	 * DynamicOps.
	 */
	public static final Codec<SeededContainerLoot> CODEC = Codec.of(loot -> {
		CompoundTag tag = new CompoundTag();
		tag.putString("loot_table", loot.lootTable.identifier().toString());
		tag.putLong("seed", loot.seed);
		return tag;
	}, tag -> new SeededContainerLoot(
		ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(((CompoundTag) tag).getStringOr("loot_table", ""))),
		((CompoundTag) tag).getLongOr("seed", 0)));
	public static final StreamCodec<RegistryFriendlyByteBuf, SeededContainerLoot> STREAM_CODEC = StreamCodec.composite(
		ResourceKey.streamCodec(Registries.LOOT_TABLE), SeededContainerLoot::lootTable,
		ByteBufCodecs.VAR_INT.map(Integer::longValue, Long::intValue), SeededContainerLoot::seed,
		SeededContainerLoot::new);
}
