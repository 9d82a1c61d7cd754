/*
 * Carries a listing of containers and their contents: one Section per container with its key,
 * icon, name and counts, a list of Taken entries that each give a key, slot, item and count, and
 * three trailing values. Each record's codec writes its components in declaration order, so a new
 * component needs a codec entry in the matching position. The registry-aware buffer is needed for
 * the item stacks and text components.
 */
package de.welvivio.nonsuckingchestaccess.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record ItemListPayload(List<Section> sections, List<Taken> taken, int returnable, int radius, boolean autoReturn)
		implements CustomPacketPayload {
	public static final Type<ItemListPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "item_list"));
	/**
	 * sections and taken are lists with no explicit size cap; returnable and radius are VarInts,
	 * and autoReturn is one byte.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemListPayload> STREAM_CODEC =
			StreamCodec.composite(
					Section.STREAM_CODEC.apply(ByteBufCodecs.list()),
					ItemListPayload::sections,
					Taken.STREAM_CODEC.apply(ByteBufCodecs.list()),
					ItemListPayload::taken,
					ByteBufCodecs.VAR_INT,
					ItemListPayload::returnable,
					ByteBufCodecs.VAR_INT,
					ItemListPayload::radius,
					ByteBufCodecs.BOOL,
					ItemListPayload::autoReturn,
					ItemListPayload::new);

	/** One container and the items it holds. */
	public record Section(
			ContainerKey key,
			ItemStack icon,
			Component name,
			int distance,
			int size,
			int used,
			List<ItemStack> kinds,
			List<ItemStack> slots,
			boolean inInventory,
			int bundleFree) {
		/**
		 * Each of the ten components is paired with a codec here. kinds must hold only non-empty
		 * stacks, while slots uses the optional codec, so empty entries are kept rather than
		 * rejected and list positions survive the round trip.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, Section> STREAM_CODEC =
				StreamCodec.composite(
						ContainerKey.STREAM_CODEC,
						Section::key,
						ItemStack.STREAM_CODEC,
						Section::icon,
						ComponentSerialization.STREAM_CODEC,
						Section::name,
						ByteBufCodecs.VAR_INT,
						Section::distance,
						ByteBufCodecs.VAR_INT,
						Section::size,
						ByteBufCodecs.VAR_INT,
						Section::used,
						ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list()),
						Section::kinds,
						ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list()),
						Section::slots,
						ByteBufCodecs.BOOL,
						Section::inInventory,
						ByteBufCodecs.VAR_INT,
						Section::bundleFree,
						Section::new);
	}

	public record Taken(ContainerKey key, int slot, ItemStack item, int count) {
		/**
		 * item uses the non-empty codec, so an empty stack here fails at encode time; count is
		 * sent as its own VarInt, apart from the stack's own count.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, Taken> STREAM_CODEC =
				StreamCodec.composite(
						ContainerKey.STREAM_CODEC,
						Taken::key,
						ByteBufCodecs.VAR_INT,
						Taken::slot,
						ItemStack.STREAM_CODEC,
						Taken::item,
						ByteBufCodecs.VAR_INT,
						Taken::count,
						Taken::new);
	}

	@Override
	public Type<ItemListPayload> type() {
		return TYPE;
	}
}
