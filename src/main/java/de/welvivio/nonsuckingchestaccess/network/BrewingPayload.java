/*
 * Describes a brewing tree as one payload: a list of tab stacks, a list of nodes and two flags.
 * Each Node carries an output stack, its tab and tier, a count and a list of ways, and each Way
 * carries an int input, a reagent stack, two counts and a State. Every composite codec writes
 * fields in declaration order, so record components and codec entries must change together.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.function.IntFunction;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ByIdMap;
import net.minecraft.world.item.ItemStack;

public record BrewingPayload(
		List<ItemStack> tabs, List<Node> nodes, boolean fuel, boolean blazeRods)
		implements CustomPacketPayload {
	public static final Type<BrewingPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "brewing"));
	/**
	 * Written as tabs, nodes, fuel, blazeRods; the lists have no explicit size cap, and tab stacks
	 * must be non-empty because they use ItemStack.STREAM_CODEC.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, BrewingPayload> STREAM_CODEC =
			StreamCodec.composite(
					ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list()),
					BrewingPayload::tabs,
					Node.STREAM_CODEC.apply(ByteBufCodecs.list()),
					BrewingPayload::nodes,
					ByteBufCodecs.BOOL,
					BrewingPayload::fuel,
					ByteBufCodecs.BOOL,
					BrewingPayload::blazeRods,
					BrewingPayload::new);

	/**
	 * The ints are VarInts, so values 0 to 127 take one byte; a negative value still round-trips
	 * but takes five bytes.
	 */
	public record Node(ItemStack output, int tab, int tier, int have, List<Way> ways) {
		public static final StreamCodec<RegistryFriendlyByteBuf, Node> STREAM_CODEC =
				StreamCodec.composite(
						ItemStack.STREAM_CODEC,
						Node::output,
						ByteBufCodecs.VAR_INT,
						Node::tab,
						ByteBufCodecs.VAR_INT,
						Node::tier,
						ByteBufCodecs.VAR_INT,
						Node::have,
						Way.STREAM_CODEC.apply(ByteBufCodecs.list()),
						Node::ways,
						Node::new);
	}

	/**
	 * reagent uses the optional item codec, so a Way may carry an empty reagent stack, unlike
	 * Node's output.
	 */
	public record Way(int input, ItemStack reagent, int inputHave, int reagentHave, State state) {
		public static final StreamCodec<RegistryFriendlyByteBuf, Way> STREAM_CODEC =
				StreamCodec.composite(
						ByteBufCodecs.VAR_INT,
						Way::input,
						ItemStack.OPTIONAL_STREAM_CODEC,
						Way::reagent,
						ByteBufCodecs.VAR_INT,
						Way::inputHave,
						ByteBufCodecs.VAR_INT,
						Way::reagentHave,
						State.STREAM_CODEC,
						Way::state,
						Way::new);
	}

	/** Sent by ordinal; ids outside the range decode as the first value. */
	public enum State {
		/**
		 * NOW is id 0, LATER 1, NO 2; an id such as 5 decodes as NOW, and inserting a value ahead
		 * of an existing one changes what the existing ids mean.
		 */
		NOW,
		LATER,
		NO;

		private static final IntFunction<State> BY_ID =
				ByIdMap.continuous(State::ordinal, values(), ByIdMap.OutOfBoundsStrategy.ZERO);

		public static final StreamCodec<ByteBuf, State> STREAM_CODEC =
				ByteBufCodecs.idMapper(BY_ID, State::ordinal);
	}

	@Override
	public Type<BrewingPayload> type() {
		return TYPE;
	}
}
