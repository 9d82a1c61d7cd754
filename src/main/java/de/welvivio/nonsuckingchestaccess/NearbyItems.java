package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.FavoritesPayload;
import de.welvivio.nonsuckingchestaccess.network.ItemListPayload;

import it.unimi.dsi.fastutil.Hash;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenCustomHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The server's view of a player's reachable containers: the item kinds of each container plus,
 * for the containers the client has open, their slots.
 *
 * <p>The search centers on {@link ServerPlayer#position()} and uses the player's
 * {@link Radius}.</p>
 */
public final class NearbyItems {
	/** The vanilla title for a double chest without a custom name. */
	private static final Component DOUBLE_CHEST_NAME = Component.translatable("container.chestDouble");

	/** Hashing strategy for item counting: same item type and components. */
	static final Hash.Strategy<ItemStack> SAME_KIND = new Hash.Strategy<>() {
		@Override
		public int hashCode(@Nullable ItemStack stack) {
			// Must agree with equals below: the hash covers only the item type and components,
			// never the count, so a stack of 3 and a stack of 64 of the same item share one key.
			return ItemStack.hashItemAndComponents(stack);
		}

		@Override
		public boolean equals(@Nullable ItemStack a, @Nullable ItemStack b) {
			// The identity test also covers two nulls.
			return a == b || (a != null && b != null && ItemStack.isSameItemSameComponents(a, b));
		}
	};

	private NearbyItems() {
	}

	/**
	 * Sends the player their reachable containers: the favorites (if the client accepts them),
	 * one section per source — with slots only for the keys in {@code open} — plus the player's
	 * loans, radius and return settings.
	 */
	public static void sendList(ServerPlayer player, Set<ContainerKey> open) {
		// Stream.sorted is stable and false sorts before true, so carried containers stay first
		// and the placed ones keep their closest-first order, with only the empty placed blocks
		// moved to the end.
		List<Source> sources = sourcesAround(player).stream()
			.sorted(Comparator.comparing(NearbyItems::isEmptyPlaced))
			.toList();
		// Only the item list is sent unconditionally. The favorites are ranked from the same
		// sorted list, so both payloads see the same sources.
		if (ServerPlayNetworking.canSend(player, FavoritesPayload.TYPE)) {
			ServerPlayNetworking.send(player, new FavoritesPayload(Favorites.ranked(player, sources)));
		}
		List<ItemListPayload.Section> sections = sources.stream()
			.map(source -> sectionOf(source, open.contains(source.key())))
			.toList();
		ServerPlayNetworking.send(
			player,
			new ItemListPayload(
				sections,
				Loans.of(player),
				Loans.returnable(player),
				Radius.of(player),
				Loans.returnsAutomatically(player)));
	}

	/**
	 * Whether this source is an <em>empty</em> placed block. Carried containers have no blocks
	 * and never count. Such sources are sorted to the end of the list.
	 */
	private static boolean isEmptyPlaced(Source source) {
		return !source.blocks().isEmpty() && source.content().isEmpty();
	}

	/** The reachable container behind this key, if any. */
	public static Optional<Container> containerFor(ServerPlayer player, ContainerKey key) {
		return sourceFor(player, key).map(Source::content);
	}

	/**
	 * The <em>world blocks</em> standing behind this key: empty for carried containers, the
	 * ender chest and unknown keys, one block otherwise, two for a double chest.
	 */
	public static List<BaseContainerBlockEntity> blocksFor(ServerPlayer player, ContainerKey key) {
		return sourceFor(player, key).map(Source::blocks).orElse(List.of());
	}

	static Optional<Source> sourceFor(ServerPlayer player, ContainerKey key) {
		// Rebuilds the whole source list on every lookup; the first source with an equal key wins.
		return sourcesAround(player).stream().filter(source -> source.key().equals(key)).findFirst();
	}

	/** Total count per distinct item kind in the container. */
	private static Object2IntOpenCustomHashMap<ItemStack> totalsOf(Container container) {
		var totals = new Object2IntOpenCustomHashMap<ItemStack>(SAME_KIND);
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.getItem(slot);
			if (!stack.isEmpty()) {
				// The map keys are the container's own stacks; they leave this class only as
				// copies.
				totals.addTo(stack, stack.getCount());
			}
		}
		return totals;
	}

	/** Builds the wire section; the slot contents only if the client has this source open. */
	private static ItemListPayload.Section sectionOf(Source source, boolean open) {
		Container content = source.content();
		Object2IntOpenCustomHashMap<ItemStack> held = totalsOf(content);
		int used = 0;
		// A closed source sends an empty slot list. An open one sends every slot, empty ones
		// included, so list index equals slot number.
		List<ItemStack> slots = new ArrayList<>(open ? content.getContainerSize() : 0);
		for (int slot = 0; slot < content.getContainerSize(); slot++) {
			ItemStack stack = content.getItem(slot);
			if (!stack.isEmpty()) {
				used++;
			}
			if (open) {
				// Copied so the payload holds no stack that the container can still change.
				slots.add(stack.copy());
			}
		}
		// Item kinds, most plentiful first.
		List<ItemStack> kinds = held.object2IntEntrySet().stream()
			.sorted(Comparator.<Object2IntMap.Entry<ItemStack>>comparingInt(Object2IntMap.Entry::getIntValue)
				.reversed())
			.map(total -> total.getKey().copyWithCount(1))
			.toList();
		return new ItemListPayload.Section(
			source.key(),
			source.icon(),
			source.name(),
			(int) Math.round(source.distance()),
			content.getContainerSize(),
			used,
			kinds,
			slots,
			source.inInventory(),
			source.bundleFree());
	}

	/**
	 * Carried containers first, then the placed ones closest first. A double chest is one
	 * source, and the ender chest appears at most once.
	 */
	static List<Source> sourcesAround(ServerPlayer player) {
		ServerLevel level = player.level();
		Vec3 center = player.position();
		List<BlockEntity> found = trustedAround(player, Radius.of(player));
		Set<BlockPos> allowed = new HashSet<>();
		found.forEach(blockEntity -> allowed.add(blockEntity.getBlockPos()));

		// Positions already inside a source. The second half of a double chest is marked here, so
		// it is not listed again when the loop reaches it.
		Set<BlockPos> covered = new HashSet<>();
		List<Source> sources = new ArrayList<>(HeldContainers.sourcesOf(player));
		// All ender chests show the same per-player inventory, so a carried one keeps any placed
		// ender chest out of the list.
		boolean enderChestAdded = HeldContainers.carriesEnderChest(player);

		for (BlockEntity blockEntity : found) {
			double distance = Math.sqrt(blockEntity.getBlockPos().distToCenterSqr(center));
			if (blockEntity instanceof EnderChestBlockEntity) {
				if (!enderChestAdded) {
					sources.add(Source.inWorld(
						ContainerKey.ENDER_CHEST,
						player.getEnderChestInventory(),
						List.of(),
						new ItemStack(Items.ENDER_CHEST),
						HeldContainers.ENDER_CHEST_NAME,
						distance));
					enderChestAdded = true;
				}
				// Ender chests never reach the cast below.
				continue;
			}
			// False when this position was already joined as the other half of an earlier double
			// chest.
			if (covered.add(blockEntity.getBlockPos())) {
				// Every listed block entity other than an ender chest must be a
				// BaseContainerBlockEntity, or this cast throws.
				sources.add(sourceOf(level, (BaseContainerBlockEntity) blockEntity, allowed, covered, distance));
			}
		}
		return sources;
	}

	/**
	 * Every block entity within {@code reach} blocks of the player that the player may list.
	 * Loaded chunks only; sorted closest first.
	 */
	static List<BlockEntity> trustedAround(ServerPlayer player, int reach) {
		ServerLevel level = player.level();
		Vec3 center = player.position();
		List<BlockEntity> found = new ArrayList<>();
		// Chunk range of the square around the player, e.g. x 100 with reach 20 gives chunks 5 to
		// 7; the distance test below trims it to a circle.
		for (int chunkX = SectionPos.blockToSectionCoord(center.x - reach),
			lastX = SectionPos.blockToSectionCoord(center.x + reach); chunkX <= lastX; chunkX++) {
			for (int chunkZ = SectionPos.blockToSectionCoord(center.z - reach),
				lastZ = SectionPos.blockToSectionCoord(center.z + reach); chunkZ <= lastZ; chunkZ++) {
				LevelChunk chunk = level.getChunkSource().getChunkNow(chunkX, chunkZ);
				// Chunks that getChunkNow does not return are skipped, not loaded.
				if (chunk == null) {
					continue;
				}
				for (BlockEntity candidate : chunk.getBlockEntities().values()) {
					// Measured to the block center. With reach 106 the square is 11236, far from
					// int overflow.
					if (candidate.getBlockPos().distToCenterSqr(center) <= reach * reach
						&& ContainerTrust.mayList(player, candidate)) {
						found.add(candidate);
					}
				}
			}
		}
		// Closest first. Callers rely on this order for their own ordering and cut-offs.
		found.sort(Comparator.comparingDouble(blockEntity -> blockEntity.getBlockPos()
			.distToCenterSqr(center)));
		return found;
	}

	private static Source sourceOf(
		ServerLevel level,
		BaseContainerBlockEntity blockEntity,
		Set<BlockPos> allowed,
		Set<BlockPos> covered,
		double distance
	) {
		BlockPos pos = blockEntity.getBlockPos();
		BlockState state = blockEntity.getBlockState();
		ItemStack icon = new ItemStack(state.getBlock());
		if (state.getBlock() instanceof ChestBlock chest && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
			// A double chest is joined only if the player may list its other half too.
			BlockPos otherPos = ChestBlock.getConnectedBlockPos(pos, state);
			Container both = allowed.contains(otherPos) ? ChestBlock.getContainer(chest, state, level, pos, true) : null;
			if (both != null && level.getBlockEntity(otherPos) instanceof BaseContainerBlockEntity other) {
				covered.add(otherPos);
				// Keyed by the lower position, so both halves give the same key.
				ContainerKey key = pos.compareTo(otherPos) < 0 ? ContainerKey.at(pos) : ContainerKey.at(otherPos);
				// The distance is that of the half found first, which is the closer one.
				return Source.inWorld(key, both, List.of(blockEntity, other), icon, doubleChestName(blockEntity, other), distance);
			}
		}
		return Source.inWorld(ContainerKey.at(pos), blockEntity, List.of(blockEntity), icon, blockEntity.getDisplayName(), distance);
	}

	/**
	 * The custom name of either half, the first one first; otherwise the vanilla double chest
	 * title.
	 */
	private static Component doubleChestName(BaseContainerBlockEntity firstHalf, BaseContainerBlockEntity otherHalf) {
		if (firstHalf.hasCustomName()) {
			return firstHalf.getDisplayName();
		}
		return otherHalf.hasCustomName() ? otherHalf.getDisplayName() : DOUBLE_CHEST_NAME;
	}

}
