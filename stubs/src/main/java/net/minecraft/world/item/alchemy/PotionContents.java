// Stand-in for Minecraft's PotionContents: which potion a bottle holds.
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Optional<Holder<Potion>> potion) {
	public static final PotionContents EMPTY = new PotionContents(Optional.empty());
	/**
	 * Only the potion is kept, stored and sent as its bare id string (empty for none), while
	 * Minecraft's contents also carry a custom colour, custom effects and a custom name.
	 */
	public static final Codec<PotionContents> CODEC = Codec.STRING.xmap(PotionContents::byId, PotionContents::id);
	public static final StreamCodec<RegistryFriendlyByteBuf, PotionContents> STREAM_CODEC = StreamCodec.of(
		(buf, contents) -> ByteBufCodecs.STRING_UTF8.encode(buf, contents.id()), buf -> byId(ByteBufCodecs.STRING_UTF8.decode(buf)));

	public PotionContents(Holder<Potion> potion) {
		this(Optional.of(potion));
	}

	private static PotionContents byId(String id) {
		return id.isEmpty() ? EMPTY : new PotionContents(BuiltInRegistries.POTION.get(Identifier.parse(id)).map(holder -> holder));
	}

	private String id() {
		return potion.flatMap(Holder::unwrapKey).map(key -> key.identifier().toString()).orElse("");
	}

	public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
		ItemStack stack = new ItemStack(item);
		stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
		return stack;
	}

	public boolean is(Holder<Potion> other) {
		return potion.isPresent() && potion.get().is(other);
	}

	public Component getName(String prefix) {
		return Component.translatable(prefix + potion.map(holder -> holder.value().name()).orElse("empty"));
	}
}
