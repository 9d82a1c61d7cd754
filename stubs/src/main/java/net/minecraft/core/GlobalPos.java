// Stand-in for Minecraft's GlobalPos: a block position in one dimension.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * A non-compound tag throws here; the game's codec reports a decoding error instead.
 */
public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
	public static final Codec<GlobalPos> CODEC = Codec.of(global -> {
		CompoundTag tag = new CompoundTag();
		tag.putString("dimension", global.dimension().identifier().toString());
		tag.put("pos", BlockPos.CODEC.write(global.pos()));
		return tag;
	}, tag -> {
		CompoundTag compound = (CompoundTag) tag;
		return new GlobalPos(
			ResourceKey.create(Registries.DIMENSION, Identifier.parse(compound.getStringOr("dimension", ""))),
			BlockPos.CODEC.read(compound.get("pos")));
	});

	public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
		return new GlobalPos(dimension, pos);
	}
}
