// Stand-in for Minecraft's AbstractContainerMenu: a window's slots, the stack on the cursor, and how the server
// keeps the client's copy of both up to date.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public abstract class AbstractContainerMenu {
	public final List<Slot> slots = new ArrayList<>();
	public final int containerId;
	private final @Nullable MenuType<?> menuType;
	private final List<ContainerData> data = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;
	private final List<ItemStack> remoteSlots = new ArrayList<>();
	private ItemStack remoteCarried = ItemStack.EMPTY;
	private int[] remoteData = new int[0];
	private @Nullable ContainerSynchronizer synchronizer;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	public abstract boolean stillValid(Player player);

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		remoteSlots.add(ItemStack.EMPTY);
		return slot;
	}

	/** The 27 main inventory slots in three rows, then the hotbar below them. */
	protected void addStandardInventorySlots(Inventory inventory, int left, int top) {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				addSlot(new Slot(inventory, column + row * 9 + 9, left + column * 18, top + row * 18));
			}
		}
		for (int column = 0; column < 9; column++) {
			addSlot(new Slot(inventory, column, left + column * 18, top + 58));
		}
	}

	protected void addDataSlots(ContainerData values) {
		data.add(values);
		remoteData = new int[dataCount()];
	}

	private int dataCount() {
		return data.stream().mapToInt(ContainerData::getCount).sum();
	}

	private int getData(int id) {
		for (ContainerData values : data) {
			if (id < values.getCount()) return values.get(id);
			id -= values.getCount();
		}
		throw new IndexOutOfBoundsException(id);
	}

	public void setData(int id, int value) {
		for (ContainerData values : data) {
			if (id < values.getCount()) {
				values.set(id, value);
				return;
			}
			id -= values.getCount();
		}
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		this.carried = stack;
	}

	public void setSynchronizer(ContainerSynchronizer synchronizer) {
		this.synchronizer = synchronizer;
		sendAllDataToRemote();
	}

	/** Sends every slot, the cursor and the window data to the client. */
	public void sendAllDataToRemote() {
		for (int index = 0; index < slots.size(); index++) remoteSlots.set(index, slots.get(index).getItem().copy());
		remoteCarried = carried.copy();
		for (int id = 0; id < remoteData.length; id++) remoteData[id] = getData(id);
		if (synchronizer != null) synchronizer.sendInitialData(this, List.copyOf(remoteSlots), remoteCarried.copy(), remoteData.clone());
	}

	/** Sends the slots, cursor and window data that changed since they were last sent. */
	public void broadcastChanges() {
		for (int index = 0; index < slots.size(); index++) {
			ItemStack stack = slots.get(index).getItem();
			if (!ItemStack.matches(remoteSlots.get(index), stack)) {
				remoteSlots.set(index, stack.copy());
				if (synchronizer != null) synchronizer.sendSlotChange(this, index, stack.copy());
			}
		}
		if (!ItemStack.matches(remoteCarried, carried)) {
			remoteCarried = carried.copy();
			if (synchronizer != null) synchronizer.sendCarriedChange(this, carried.copy());
		}
		for (int id = 0; id < remoteData.length; id++) {
			int value = getData(id);
			if (remoteData[id] != value) {
				remoteData[id] = value;
				if (synchronizer != null) synchronizer.sendDataChange(this, id, value);
			}
		}
	}

	/** The client's copy takes what the server sent. */
	public void initializeContents(List<ItemStack> items, ItemStack carried) {
		for (int index = 0; index < items.size() && index < slots.size(); index++) slots.get(index).set(items.get(index));
		this.carried = carried;
	}

	public void setItem(int slot, ItemStack stack) {
		getSlot(slot).set(stack);
	}

	/** The window closes: what the cursor holds goes back into the inventory. */
	public void removed(Player player) {
		if (!carried.isEmpty()) {
			player.getInventory().placeItemBackInInventory(carried);
			carried = ItemStack.EMPTY;
		}
	}

	/** Moves the stack into the slots from start to end (exclusive), onto same stacks first; answers whether any moved. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
				Slot slot = slots.get(backwards ? end - 1 - step : start + step);
				ItemStack present = slot.getItem();
				boolean joins = pass == 0 && !present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack);
				boolean fills = pass == 1 && present.isEmpty() && slot.mayPlace(stack);
				if (joins || fills) {
					int before = stack.getCount();
					slot.safeInsert(stack, stack.getCount());
					moved |= stack.getCount() != before;
				}
			}
		}
		return moved;
	}

}
