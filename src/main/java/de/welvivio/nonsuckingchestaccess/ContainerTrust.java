package de.welvivio.nonsuckingchestaccess;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

/** Which containers may be listed to a player: storage that is not unopened loot, not locked, and
 * either marked as seen or not part of a structure. */
public final class ContainerTrust {
  /**
   * Saved marks are stored under this ID; changing it drops the marks in existing worlds.
   */
  private static final Identifier SEEN_ID = Identifier.fromNamespaceAndPath("nonsuckingcrafting", "seen");

  private static AttachmentType<Unit> seen;

  private ContainerTrust() {
  }

  /**
   * Must run before markSeen or mayList, since the attachment type is created here.
   */
  public static void register() {
    seen = AttachmentRegistry.createPersistent(SEEN_ID, Unit.CODEC);
  }

  public static boolean isStorage(BlockEntity block) {
    return block instanceof ChestBlockEntity || block instanceof BarrelBlockEntity || block instanceof ShulkerBoxBlockEntity;
  }

  /** Marks the container as seen, so it may be listed even inside a structure. */
  public static void markSeen(BlockEntity block) {
    // Attaching marks the chunk as changed, so it is only done once.
    if (!block.hasAttached(seen)) block.setAttached(seen, Unit.INSTANCE);
  }

  /** Whether the container may be listed to the player. */
  public static boolean mayList(ServerPlayer player, BlockEntity block) {
    // Private to each player.
    if (block instanceof EnderChestBlockEntity) return true;
    if (!isStorage(block)) return false;
    // A container that still holds a loot table has not generated its contents, so it is hidden.
    if (block instanceof RandomizableContainerBlockEntity loot && loot.getLootTable() != null) return false;
    if (block instanceof BaseContainerBlockEntity lockable && !lockable.canOpen(player)) return false; // locked for us
    // Seen containers are listed even inside a structure; unseen ones only outside one.
    return block.hasAttached(seen) || !isInStructure(player.level(), block.getBlockPos());
  }

  private static boolean isInStructure(ServerLevel level, BlockPos pos) {
    // The predicate accepts every structure, so any structure piece at the position counts.
    return level.structureManager().getStructureWithPieceAt(pos, structure -> true).isValid();
  }
}
