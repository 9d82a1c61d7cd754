package de.welvivio.nonsuckingchestaccess;

import com.mojang.serialization.Codec;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

/**
 * Which containers the player marked as favorite, and in what order.
 *
 * <p>Placed containers are stored by place, as an ordered list attached to the player. Placed
 * shulker boxes also keep the mark in their components, so it survives breaking and placing
 * them again.</p>
 *
 * <p>Carried shulker boxes and bundles carry the mark and their rank in their custom data. The
 * ender chest's rank is attached to the player.</p>
 */
public final class Favorites {

    private Favorites() {}

    /** The carried kind's mark: present means favorite, absent means not. */
    private static final String MARK = "nonsuckingchestaccess:favorite";

    /** Its place in line. Present next to the mark; meaningless without it. */
    private static final String RANK = "nonsuckingchestaccess:favorite_rank";

    /** Favorite places, in order. */
    private static AttachmentType<List<GlobalPos>> placed;

    /** Where the ender chest ranks among the carried favorites, when it is marked. */
    private static AttachmentType<Integer> enderChest;

    /**
     * Must run before any other method here, since they all read these attachment types. Both are
     * saved with the player and copied over on death, so favorites outlast restarts and respawns.
     */
    public static void register() {
        placed = AttachmentRegistry.create(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "favorites"),
            builder -> builder.persistent(GlobalPos.CODEC.listOf()).copyOnDeath()
        );
        enderChest = AttachmentRegistry.create(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "favorite_ender_chest_rank"),
            builder -> builder.persistent(Codec.INT).copyOnDeath()
        );
    }

    /**
     * Flips a container between favorite and not. Does nothing when the key names no container the
     * player can reach right now.
     */
    public static void toggle(final ServerPlayer player, final ContainerKey key) {
        NearbyItems.sourceFor(player, key).ifPresent(source -> {
            if (key.equals(ContainerKey.ENDER_CHEST)) {
                // removeAttached returns the old rank, so null means the ender chest was not
                // marked. It is then marked behind all carried favorites.
                if (player.removeAttached(enderChest) == null)
                    player.setAttached(enderChest, nextCarriedRank(player));
                return;
            }

            // Carried boxes and bundles keep the mark on the item itself, not in the place list.
            if (key.inventorySlot() >= 0) {
                toggleMark(player, key.inventorySlot());
                return;
            }

            final List<GlobalPos> places = placesOf(player.level(), source.blocks());
            final List<GlobalPos> favorites = new ArrayList<>(of(player));
            // A container can span several blocks, like a double chest. If any of its places is
            // listed, it counts as a favorite and all its places are dropped. Otherwise only its
            // first place is added, at the end.
            final boolean added = !favorites.removeAll(places);
            if (added)
                favorites.add(places.getFirst());
            // Stored as an unmodifiable copy; every change writes a new list.
            player.setAttached(placed, List.copyOf(favorites));
            source.blocks().forEach(block -> markShulkerBox(block, added));
        });
    }

    /**
     * Moves a favorite in the order: right before {@code before}, or to the end when that is empty.
     *
     * <p>Carried favorites are ordered among themselves only. A stored favorite that is not nearby
     * stays put.</p>
     */
    public static void move(final ServerPlayer player, final ContainerKey key, final Optional<ContainerKey> before) {
        if (key.equals(ContainerKey.ENDER_CHEST) || key.inventorySlot() >= 0) {
            moveCarried(player, key, before);
            return;
        }

        final List<GlobalPos> favorites = new ArrayList<>(of(player));
        final Optional<GlobalPos> moving = storedOf(player, favorites, key);
        // Nothing moves unless the moving container is a nearby stored favorite. A given target
        // must also be one, and must differ from it.
        if (moving.isEmpty() || before.isPresent() && (before.get().equals(key)
                || storedOf(player, favorites, before.get()).isEmpty())) return;

        final ServerLevel level = player.level();
        // All places of the moving container leave the list before the target index is looked up.
        // The index then fits the shortened list, and the container ends up listed once.
        NearbyItems.sourceFor(player, key)
            .ifPresent(source -> favorites.removeAll(placesOf(level, source.blocks())));
        final int index = before
            .flatMap(other -> storedOf(player, favorites, other))
            .map(favorites::indexOf)
            .orElse(favorites.size());
        // Only its earliest listed place goes back in.
        favorites.add(index, moving.get());

        player.setAttached(placed, List.copyOf(favorites));
    }

    /** Moves a carried favorite before another carried one, or to the end, and renumbers all ranks. */
    private static void moveCarried(final ServerPlayer player, final ContainerKey key, final Optional<ContainerKey> before) {
        final List<ContainerKey> order = new ArrayList<>(carried(player).stream().map(Carried::key).toList());
        // Stops when the key is no carried favorite or the target is none. Moving a key before
        // itself also stops here, since the key was just removed.
        if (!order.remove(key) || before.isPresent() && !order.contains(before.get())) return;

        // The index is taken after removal, so moving forward or backward both land right before
        // the target.
        order.add(before.map(order::indexOf).orElse(order.size()), key);

        // Every carried favorite takes its position in the new order as its rank.
        for (int rank = 0; rank < order.size(); rank++) {
            final ContainerKey each = order.get(rank);
            if (each.equals(ContainerKey.ENDER_CHEST)) {
                player.setAttached(enderChest, rank);
                continue;
            }

            final ItemStack stack = player.getInventory().getItem(each.inventorySlot());
            final int newRank = rank;
            // Only stacks whose rank changes are rewritten and retagged. An unranked stack reads
            // as -1, so it always gets a rank.
            if (stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getIntOr(RANK, -1) != newRank) {
                // A one-item copy taken before the rank changes, so Loans.retag gets both the old
                // and the new data.
                final ItemStack old = stack.copyWithCount(1);
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(RANK, newRank));
                Loans.retag(player, old, stack);
            }
        }

        HeldContainers.resync(player);
    }

    /**
     * The earliest listed favorite place of the key's container. Empty when the container is not
     * nearby or none of its places is listed.
     */
    private static Optional<GlobalPos> storedOf(
        final ServerPlayer player,
        final List<GlobalPos> favorites,
        final ContainerKey key
    ) {
        return NearbyItems.sourceFor(player, key).flatMap(
            source -> placesOf(player.level(), source.blocks()).stream()
                .filter(favorites::contains)
                .min(Comparator.comparingInt(favorites::indexOf))
        );
    }

    /**
     * Marks or unmarks a placed shulker box in its own custom data, so the mark can be carried over
     * to its drops. Custom data left empty is removed rather than kept.
     */
    private static void markShulkerBox(final BlockEntity block, final boolean favorite) {
        if (!(block instanceof ShulkerBoxBlockEntity)) return;

        final CustomData data = block.components()
            .getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
            .update(tag -> setMark(tag, favorite));
        // Components are replaced as a whole map. The old ones are copied in and only custom data
        // is swapped; null removes it.
        final DataComponentMap.Builder components = DataComponentMap.builder().addAll(block.components());
        components.set(DataComponents.CUSTOM_DATA, data.isEmpty() ? null : data);
        block.setComponents(components.build());
        // Flags the block entity so the new components get saved.
        block.setChanged();
    }

    /**
     * Puts the mark onto the shulker box drops of a marked shulker box, so placing the drop again
     * makes it a favorite in {@link #placed(ServerPlayer, BlockEntity, ItemStack)}.
     */
    public static void markDrops(final BlockEntity block, final List<ItemStack> drops) {
        if (block instanceof ShulkerBoxBlockEntity && isMarked(
            block.components().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
        )) {
            // Only drops that place as shulker boxes get the mark; other drops stay as they are.
            drops.stream()
                .filter(drop -> Block.byItem(drop.getItem()) instanceof ShulkerBoxBlock)
                .forEach(drop -> CustomData.update(DataComponents.CUSTOM_DATA, drop, tag -> setMark(tag, true)));
        }
    }

    /**
     * A player has put a block into the world. Its place stops being a favorite, unless it is a
     * shulker box placed from a marked item: then the place becomes the last favorite.
     */
    public static void placed(final ServerPlayer player, final BlockEntity block, final ItemStack item) {
        final GlobalPos place = GlobalPos.of(player.level().dimension(), block.getBlockPos());
        final List<GlobalPos> favorites = new ArrayList<>(of(player));
        // Removing first keeps a place from being listed twice. It also clears a favorite whose
        // place now holds another block.
        boolean changed = favorites.remove(place);
        if (block instanceof ShulkerBoxBlockEntity && isMarked(item)) {
            favorites.add(place);
            changed = true;
        }
        // Writes only when the list changed, so placing unrelated blocks leaves the attachment
        // alone.
        if (changed)
            player.setAttached(placed, List.copyOf(favorites));
    }

    private static void setMark(final CompoundTag tag, final boolean favorite) {
        if (favorite) {
            tag.putBoolean(MARK, true);
        } else {
            tag.remove(MARK);
            // A rank is meaningless without the mark, so unmarking drops both.
            tag.remove(RANK);
        }
    }

    private static void toggleMark(final ServerPlayer player, final int slot) {
        final ItemStack stack = player.getInventory().getItem(slot);
        // A one-item copy of the stack before the change, so loans can be retagged from the old
        // data to the new.
        final ItemStack before = stack.copyWithCount(1);
        final boolean marked = isMarked(stack);
        // Read before the change, so a stack being marked is not yet counted among the carried
        // favorites.
        final int rank = nextCarriedRank(player);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            setMark(tag, !marked);
            if (!marked)
                tag.putInt(RANK, rank);
        });
        HeldContainers.changed(player, before, stack);
    }

    /** One past the highest carried rank, so a new favorite lands behind all of them. */
    private static int nextCarriedRank(final ServerPlayer player) {
        // Unranked entries are skipped, so MAX_VALUE never meets the +1. Example: ranks 0 and 2
        // plus one unranked give 3; no ranked favorites give 0.
        return carried(player).stream().mapToInt(Carried::rank).filter(r -> r != Integer.MAX_VALUE).max().orElse(-1) + 1;
    }

    /** A carried favorite and its place in the order ({@code Integer.MAX_VALUE} unranked: last). */
    private record Carried(ContainerKey key, int rank) {}

    /** The carried favorites: marked boxes and bundles, and the ender chest if marked, in order. */
    private static List<Carried> carried(final ServerPlayer player) {
        final List<Carried> carried = new ArrayList<>();
        for (final Source source : HeldContainers.sourcesOf(player)) {
            // The ender chest has no slot. It is added below from its attachment, not from item
            // data.
            if (source.key().inventorySlot() < 0 || !isMarked(source.icon())) continue;
            carried.add(new Carried(source.key(),
                source.icon().getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                    .copyTag().getIntOr(RANK, Integer.MAX_VALUE)));
        }

        final Integer enderChestRank = player.getAttached(enderChest);
        if (enderChestRank != null)
            carried.add(new Carried(ContainerKey.ENDER_CHEST, enderChestRank));

        // Ascending by rank, with unranked items last. The sort is stable, so ties keep slot
        // order.
        carried.sort(Comparator.comparingInt(Carried::rank));
        return carried;
    }

    private static boolean isMarked(final ItemStack stack) {
        return isMarked(stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY));
    }

    private static boolean isMarked(final CustomData data) {
        return data.copyTag().getBooleanOr(MARK, false);
    }

    /**
     * The favorites among the given sources: carried favorites first, in their carried order, then
     * favorite places, in their stored order.
     */
    public static List<ContainerKey> ranked(final ServerPlayer player, final List<Source> sources) {
        // Prunes stale places first, which may rewrite the attachment.
        final List<GlobalPos> favorites = forgetEmptyPlaces(player);
        final ServerLevel level = player.level();
        final List<ContainerKey> shown = sources.stream().map(Source::key).toList();
        // Only carried favorites among the given sources count.
        final List<ContainerKey> ranked = new ArrayList<>(carried(player).stream().map(Carried::key)
            .filter(shown::contains).toList());

        // A source is a favorite when any of its places is listed. It sorts by its earliest listed
        // place.
        sources.stream()
            .filter(source -> rankOf(favorites, placesOf(level, source.blocks())) >= 0)
            .sorted(Comparator.comparingInt(source -> rankOf(favorites, placesOf(level, source.blocks()))))
            .forEach(source -> ranked.add(source.key()));

        return ranked;
    }

    private static List<GlobalPos> of(final ServerPlayer player) {
        return player.getAttachedOrElse(placed, List.of());
    }

    private static List<GlobalPos> placesOf(final ServerLevel level, final List<BaseContainerBlockEntity> blocks) {
        return blocks.stream().map(block -> GlobalPos.of(level.dimension(), block.getBlockPos())).toList();
    }

    private static int rankOf(final List<GlobalPos> favorites, final List<GlobalPos> places) {
        // The lowest list index of any of the places, or -1 when none is listed.
        return places.stream().mapToInt(favorites::indexOf).filter(rank -> rank >= 0).min().orElse(-1);
    }

    /**
     * Drops places whose block is no longer storage. Only places in the player's dimension, within
     * the radius and in loaded chunks are judged; all others are kept.
     */
    private static List<GlobalPos> forgetEmptyPlaces(final ServerPlayer player) {
        final List<GlobalPos> favorites = of(player);
        final ServerLevel level = player.level();
        final int radius = Radius.of(player);

        final List<GlobalPos> kept = favorites.stream()
            .filter(place -> {
                // Places in another dimension or beyond the radius can't be checked here, so they
                // stay. Distances are compared squared: radius 16 allows up to 256.
                if (!place.dimension().equals(level.dimension()) || place.pos().distToCenterSqr(player.position()) > radius * radius)
                    return true;
                // getChunkNow does not load chunks; a place in an unloaded chunk is kept.
                if (level.getChunkSource().getChunkNow(
                    SectionPos.blockToSectionCoord(place.pos().getX()),
                    SectionPos.blockToSectionCoord(place.pos().getZ())
                ) == null)
                    return true;
                return level.getBlockEntity(place.pos()) instanceof final BlockEntity block
                    && ContainerTrust.isStorage(block);
            })
            .toList();

        // Saves only when a place was dropped.
        if (kept.size() != favorites.size())
            player.setAttached(placed, kept);
        return kept;
    }
}
