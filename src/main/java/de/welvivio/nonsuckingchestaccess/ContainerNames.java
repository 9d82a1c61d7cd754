package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.mixin.BaseContainerBlockEntityAccessor;
import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.RenamePayload;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringUtil;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

import org.jspecify.annotations.Nullable;

/** Custom names of containers, set by the player, and a marker for names that came from the placed item. */
public final class ContainerNames {
  /**
   * Presence-only marker that is saved with the block entity. It stays null until register() runs.
   */
  private static AttachmentType<Unit> nameFromItem;

  private ContainerNames() {
  }

  /**
   * Must run before any container is marked or checked, since the attachment type is created here.
   */
  public static void register() {
    nameFromItem = AttachmentRegistry.createPersistent(
        Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "name_from_item"), Unit.CODEC);
  }

  /** Sets (or, with a blank name, removes) the custom name of every container behind the key – for a
   * carried shulker box, the stack in its inventory slot. */
  public static void rename(ServerPlayer player, ContainerKey key, String typed) {
    // The length limit applies to the filtered text, so characters removed by filtering don't
    // count toward it.
    String name = StringUtil.filterText(typed);
    if (name.length() > RenamePayload.MAX_LENGTH) return; // anvil limit
    // A blank name clears the custom name instead of setting whitespace.
    Component custom = name.isBlank() ? null : Component.literal(name);
    // A non-negative slot means a carried shulker box; any other key is resolved to placed
    // containers.
    if (key.inventorySlot() >= 0) {
      renameCarried(player, key.inventorySlot(), custom);
      return;
    }
    for (BaseContainerBlockEntity be : NearbyItems.blocksFor(player, key)) {
      ((BaseContainerBlockEntityAccessor) be).nonsuckingchestaccess$setName(custom);
      be.removeAttached(nameFromItem); // the name is now the player's own, not the item's
      // Marks the block entity dirty so the new name is saved.
      be.setChanged();
    }
  }

  private static void renameCarried(ServerPlayer player, int slot, @Nullable Component custom) {
    // The live stack is changed in place, so the inventory holds the new name without a setItem.
    ItemStack stack = player.getInventory().getItem(slot);
    if (HeldContainers.sourceAt(player, slot).isEmpty()
        || !(Block.byItem(stack.getItem()) instanceof ShulkerBoxBlock)) return; // not a held shulker box
    ItemStack before = stack.copyWithCount(1); // the stack as it was before renaming
    if (custom == null) stack.remove(DataComponents.CUSTOM_NAME);
    else stack.set(DataComponents.CUSTOM_NAME, custom);
    // Gets a one-item copy from before the change and the renamed live stack.
    HeldContainers.changed(player, before, stack);
  }

  /** Whether the container is storage other than a shulker box. */
  public static boolean dropsListNames(BlockEntity container) {
    // Chests and barrels only: shulker boxes count as storage but return false here.
    return ContainerTrust.isStorage(container) && !(container instanceof ShulkerBoxBlockEntity);
  }

  /**
   * Removed again once the player renames the container.
   */
  public static void markNameFromItem(BlockEntity container) {
    container.setAttached(nameFromItem, Unit.INSTANCE);
  }

  public static boolean hasNameFromItem(BlockEntity container) {
    return container.hasAttached(nameFromItem);
  }
}
