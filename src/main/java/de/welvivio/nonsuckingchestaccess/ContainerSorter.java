package de.welvivio.nonsuckingchestaccess;

import com.mojang.serialization.DynamicOps;

import it.unimi.dsi.fastutil.objects.Object2IntOpenCustomHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.ContainerEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

/**
 * Sorts the open container window in place - a chest-like or shulker box menu - and the player's
 * main inventory.
 */
public final class ContainerSorter {
  private ContainerSorter() {}

  /**
   * Keys are computed once per stack, so the comparator never re-encodes components during the
   * sort.
   */
  private record Keyed(ItemStack stack, String id, String name, int category, String components) {}

  public static void sortWindow(ServerPlayer player, SortMode mode, boolean onlyStorage) {
    AbstractContainerMenu menu = player.containerMenu;
    // Other menu types, and windows the player can no longer use, are left alone.
    if ((!(menu instanceof ChestMenu) && !(menu instanceof ShulkerBoxMenu)) || !menu.stillValid(player)) return;

    // Identity set: many slots share one container, so each container is sorted once, and
    // containers are compared by reference rather than equals().
    Set<Container> containers = Collections.newSetFromMap(new IdentityHashMap<>());
    // Player inventory slots are skipped; sortInventory handles those.
    for (Slot slot : menu.slots)
      if (!(slot.container instanceof Inventory)) containers.add(slot.container);
    // If any container of the window is not plain storage, nothing in the window is sorted.
    if (onlyStorage && !containers.stream().allMatch(ContainerSorter::isStorage)) return;
    // Each container is sorted on its own, so items never move between containers.
    containers.forEach(container -> sort(container, mode, player.registryAccess()));
  }

  /** Block entity containers, double chests, ender chests and container entities count as storage. */
  private static boolean isStorage(Container container) {
    return container instanceof BaseContainerBlockEntity
        || container instanceof CompoundContainer   // a double chest
        || container instanceof PlayerEnderChestContainer
        || container instanceof ContainerEntity;
  }

  public static void sortInventory(ServerPlayer player, SortMode mode) {
    AbstractContainerMenu menu = player.containerMenu;
    // Only from the inventory screen or a chest-like / shulker box window.
    if (menu != player.inventoryMenu && !(menu instanceof ChestMenu) && !(menu instanceof ShulkerBoxMenu)) return;
    // The wrapper limits sorting to the main rows, leaving hotbar, armour and offhand untouched.
    MainInventory main = new MainInventory(player.getInventory());
    List<ItemStack> before = new ArrayList<>(main.getContainerSize());
    // Copies, because sorting replaces the live stacks.
    for (int slot = 0; slot < main.getContainerSize(); slot++) before.add(main.getItem(slot).copy());
    if (sort(main, mode, player.registryAccess())) {
      // Only after a change: loans keyed by slot are moved to where their stacks ended up.
      Loans.rekeyInventory(player, newSlotsOf(main, before));
      if (menu == player.inventoryMenu) player.inventoryMenu.sendAllDataToRemote();
    }
  }

  /** Which main-inventory slot each one of the old stacks went into, counted from slot 9. Every new
   * slot is handed out to at most one old stack. */
  private static Map<Integer, Integer> newSlotsOf(MainInventory main, List<ItemStack> before) {
    // Stacks merged while sorting match no new slot exactly, so they get no entry. Example: two
    // stacks of 32 joined into one 64 leave both old slots unmapped.
    Map<Integer, Integer> newSlots = new HashMap<>();
    Set<Integer> taken = new HashSet<>();
    for (int old = 0; old < before.size(); old++) {
      ItemStack stack = before.get(old);
      if (stack.isEmpty()) continue;
      for (int now = 0; now < main.getContainerSize(); now++)
        if (!taken.contains(now) && ItemStack.matches(main.getItem(now), stack)) {
          taken.add(now);
          // Both sides are shifted back to inventory indices, e.g. main slot 0 becomes inventory
          // slot 9.
          newSlots.put(old + InventoryMenu.INV_SLOT_START, now + InventoryMenu.INV_SLOT_START);
          break;
        }
    }
    return newSlots;
  }

  /** The player's main inventory without the hotbar: slots 9 to 35 of the inventory itself, in the
   * same order. */
  private record MainInventory(Inventory inventory) implements Container {
    @Override
    public int getContainerSize() {
      return 27;
    }

    @Override
    public boolean isEmpty() {
      for (int slot = 0; slot < getContainerSize(); slot++)
        if (!getItem(slot).isEmpty()) return false;
      return true;
    }

    @Override
    public ItemStack getItem(int slot) {
      return inventory.getItem(slot + InventoryMenu.INV_SLOT_START);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
      return inventory.removeItem(slot + InventoryMenu.INV_SLOT_START, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
      return inventory.removeItemNoUpdate(slot + InventoryMenu.INV_SLOT_START);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
      inventory.setItem(slot + InventoryMenu.INV_SLOT_START, stack);
    }

    @Override
    public void setChanged() {
      inventory.setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
      return inventory.stillValid(player);
    }

    @Override
    public void clearContent() {
      for (int slot = 0; slot < getContainerSize(); slot++) setItem(slot, ItemStack.EMPTY);
    }
  }

  public static boolean sort(Container container, SortMode mode, HolderLookup.Provider registries) {
    int size = container.getContainerSize();
    List<ItemStack> before = new ArrayList<>(size);
    List<ItemStack> stacks = new ArrayList<>();
    // Totals are summed per kind over the whole container before joining, so COUNT order sees each
    // kind's full amount.
    Object2IntOpenCustomHashMap<ItemStack> totals = new Object2IntOpenCustomHashMap<>(NearbyItems.SAME_KIND);
    for (int slot = 0; slot < size; slot++) {
      ItemStack stack = container.getItem(slot);
      before.add(stack.copy());
      if (!stack.isEmpty()) {
        totals.addTo(stack, stack.getCount());
        // A copy is joined, so the container's live stacks stay as they were if the sort gives up.
        join(container, stacks, stack.copy());
      }
    }
    // The joined stacks must fit back into the container; otherwise nothing is changed.
    if (stacks.size() > size) return false;
    // Registry-aware ops are needed to encode components that refer to registry entries.
    var ops = RegistryOps.create(NbtOps.INSTANCE, registries);
    List<Keyed> keyed = stacks.stream()
        .map(stack -> keyed(stack, ops))
        .sorted(order(mode, totals))
        .toList();

    boolean changed = false;
    for (int slot = 0; slot < size; slot++) {
      // Slots past the joined stacks are emptied, since joining can free slots. Example: three
      // stacks of 20 stone become one of 60, leaving two slots empty.
      ItemStack wanted = slot < keyed.size() ? keyed.get(slot).stack() : ItemStack.EMPTY;
      // Only differing slots are set, so an already sorted container gets no setChanged().
      if (!ItemStack.matches(before.get(slot), wanted)) {
        container.setItem(slot, wanted);
        changed = true;
      }
    }
    if (changed) container.setChanged();
    return changed;
  }

  /** Adds the stack to {@code stacks}, first topping up matching stacks to the container's maximum;
   * only a remainder starts a new stack. */
  private static void join(Container container, List<ItemStack> stacks, ItemStack stack) {
    for (ItemStack present : stacks) {
      // Once the stack is used up, the remaining stacks need no visit.
      if (stack.isEmpty()) return;
      if (ItemStack.isSameItemSameComponents(present, stack)) {
        // The container's limit is used, which may be lower than the item's own. Example: 40 plus
        // 30 with a limit of 64 moves 24 and leaves 6 as a new stack.
        int moved = Math.min(container.getMaxStackSize(present) - present.getCount(), stack.getCount());
        if (moved > 0) {
          present.grow(moved);
          stack.shrink(moved);
        }
      }
    }
    if (!stack.isEmpty()) stacks.add(stack);
  }

  private static Keyed keyed(ItemStack stack, DynamicOps<Tag> ops) {
    DataComponentPatch patch = stack.getComponentsPatch();
    // If encoding fails, the patch's toString is used, so every stack still gets a key.
    String components = patch.isEmpty()
        ? ""
        : DataComponentPatch.CODEC.encodeStart(ops, patch).result().map(Tag::toString).orElseGet(patch::toString);
    return new Keyed(
        stack,
        BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(),
        stack.getHoverName().getString(),
        CategoryRanks.of(stack),
        components
    );
  }

  private static Comparator<Keyed> order(SortMode mode, Object2IntOpenCustomHashMap<ItemStack> totals) {
    Comparator<Keyed> byCategory = Comparator.comparingInt(Keyed::category);
    Comparator<Keyed> byId = Comparator.comparing(Keyed::id);
    Comparator<Keyed> byName = Comparator.comparing(Keyed::name, String.CASE_INSENSITIVE_ORDER);
    // Largest total count of the same kind in the container first.
    Comparator<Keyed> byTotal = Comparator.comparingInt(keyed -> -totals.getInt(keyed.stack()));
    // The chosen key first, then category, id, name, damage, components and finally larger stacks first.
    Comparator<Keyed> primary = switch (mode) {
      case CATEGORY -> byCategory;
      case ID -> byId;
      case NAME -> byName;
      case COUNT -> byTotal;
    };

    // Stacks equal in every key keep their joined order, because sorting an ordered stream is
    // stable.
    return primary.thenComparing(byCategory).thenComparing(byId).thenComparing(byName)
        .thenComparingInt(keyed -> keyed.stack().getDamageValue()).thenComparing(Keyed::components)
        .thenComparingInt(keyed -> -keyed.stack().getCount());
  }
}
