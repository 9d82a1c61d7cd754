/*
 * Pairs a ContainerKey with a text name, and the name is written as length-prefixed UTF-8 after
 * the key.
 */
package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RenamePayload(ContainerKey key, String name) implements CustomPacketPayload {
	/** Longest name the codec accepts. */
	public static final int MAX_LENGTH = 50;

	public static final Type<RenamePayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "rename"));
	/**
	 * stringUtf8(MAX_LENGTH) fails on encode or decode when the name is longer than 50 characters,
	 * so a 51-character name is rejected rather than cut short.
	 */
	public static final StreamCodec<ByteBuf, RenamePayload> STREAM_CODEC =
			StreamCodec.composite(
					ContainerKey.STREAM_CODEC,
					RenamePayload::key,
					ByteBufCodecs.stringUtf8(MAX_LENGTH),
					RenamePayload::name,
					RenamePayload::new);

	@Override
	public Type<RenamePayload> type() {
		return TYPE;
	}
}
