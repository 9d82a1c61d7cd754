/*
 * Carries a single boolean as a payload under its own type id.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RecipeBookPrefPayload(boolean using) implements CustomPacketPayload {
	public static final Type<RecipeBookPrefPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "recipe_book_pref"));
	/**
	 * BOOL.map turns the decoded boolean into the record and reads using() back on encode, so the
	 * body is exactly one byte.
	 */
	public static final StreamCodec<ByteBuf, RecipeBookPrefPayload> STREAM_CODEC =
			ByteBufCodecs.BOOL.map(RecipeBookPrefPayload::new, RecipeBookPrefPayload::using);

	@Override
	public Type<RecipeBookPrefPayload> type() {
		return TYPE;
	}
}
