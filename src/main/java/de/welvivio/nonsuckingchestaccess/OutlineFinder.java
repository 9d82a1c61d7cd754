package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.network.OutlinesPayload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

/**
 * Answers outline requests with boxes around the containers near the player that they may list.
 */
public final class OutlineFinder {
	/** At most one answer per player within this many ticks. */
	private static final int MIN_TICKS_BETWEEN = 15;

	/** Outlines reach this many blocks beyond the player's radius. */
	private static final int MARGIN = 16;

	/** Tick of the last answer per player; weak keys let players go once they are gone. */
	private static final Map<ServerPlayer, Integer> LAST_ANSWER = new WeakHashMap<>();

	private OutlineFinder() {
	}

	public static void answer(ServerPlayer player) {
		int now = player.level().getServer().getTickCount();
		Integer last = LAST_ANSWER.get(player);
		// A player's first request is always answered. After an answer at tick 100, requests
		// before tick 115 get no reply.
		if (last != null && now - last < MIN_TICKS_BETWEEN) {
			return;
		}
		// Stored before the boxes are built, so an empty answer also starts the wait.
		LAST_ANSWER.put(player, now);
		// When outlines are off, or the player is dead or spectating, an empty list is still sent
		// rather than no reply.
		boolean shown = ModConfig.showsContainerOutlines()
			&& player.isAlive() && !player.isSpectator();
		ServerPlayNetworking.send(player, new OutlinesPayload(
			player.level().dimension(), shown ? boxesFor(player, Radius.of(player)) : List.of()));
	}

	/**
	 * A connected double chest counts as one box. The containers come closest first, and the
	 * loop stops at 256 boxes.
	 */
	private static List<OutlinesPayload.Box> boxesFor(ServerPlayer player, int radius) {
		// Wider than the listing search, e.g. radius 10 searches 26 blocks.
		List<BlockEntity> found = NearbyItems.trustedAround(player, radius + MARGIN);
		Set<BlockPos> allowed = new HashSet<>();
		found.forEach(blockEntity -> allowed.add(blockEntity.getBlockPos()));
		Set<BlockPos> covered = new HashSet<>();
		List<OutlinesPayload.Box> boxes = new ArrayList<>();
		for (BlockEntity blockEntity : found) {
			// Because the containers come closest first, the farthest ones are the ones dropped.
			if (boxes.size() == OutlinesPayload.MAX_BOXES) {
				break;
			}
			BlockPos pos = blockEntity.getBlockPos();
			if (!covered.add(pos)) {
				continue;
			}
			BlockState state = blockEntity.getBlockState();
			if (state.getBlock() instanceof ChestBlock && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
				BlockPos otherPos = ChestBlock.getConnectedBlockPos(pos, state);
				// Only listability of the other half is checked here, not its block entity type.
				if (allowed.contains(otherPos)) {
					covered.add(otherPos);
					// One box whose corners span both halves.
					boxes.add(new OutlinesPayload.Box(BlockPos.min(pos, otherPos), BlockPos.max(pos, otherPos)));
					continue;
				}
			}
			boxes.add(new OutlinesPayload.Box(pos, pos));
		}
		return boxes;
	}
}
