package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Identifies a container: a block container by its position, a container in the inventory by its slot
 * and no position.
 */
public record ContainerKey(Optional<BlockPos> pos, int inventorySlot) {
	/** The ender chest: no position and no inventory slot. */
	public static final ContainerKey ENDER_CHEST = new ContainerKey(Optional.empty(), -1);

	public static final StreamCodec<ByteBuf, ContainerKey> STREAM_CODEC =
			StreamCodec.composite(
					ByteBufCodecs.optional(BlockPos.STREAM_CODEC),
					ContainerKey::pos,
					ByteBufCodecs.VAR_INT,
					ContainerKey::inventorySlot,
					ContainerKey::new);

	/**
	 * Copying to an immutable position keeps the key fixed if the caller later moves a mutable
	 * position. A slot of -1 marks a block container.
	 */
	public static ContainerKey at(BlockPos pos) {
		return new ContainerKey(Optional.of(pos.immutable()), -1);
	}

	/**
	 * A slot of -1 would make this equal to ENDER_CHEST, so slots must be non-negative.
	 */
	public static ContainerKey inInventory(int slot) {
		return new ContainerKey(Optional.empty(), slot);
	}
}
