// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity with slots, a custom name and a lock.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.LockCode;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Unlike the game's class, nothing here saves or loads the name, lock or slots as block data; they
 * travel only as item components.
 */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
	private LockCode lockKey = LockCode.NO_LOCK;
	private @Nullable Component name;

	protected BaseContainerBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
	}

	protected abstract Component getDefaultName();

	protected abstract List<ItemStack> getItems();

	protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);

	public Component getName() {
		return name != null ? name : getDefaultName();
	}

	@Override
	public Component getDisplayName() {
		return getName();
	}

	public boolean hasCustomName() {
		return name != null;
	}

	/** Whether the player may open it: spectators always, others holding the key to its lock. */
	public boolean canOpen(Player player) {
		// Unlike the game, a refused player gets no locked message or sound, and the check covers
		// every player, not only server ones.
		return player.isSpectator() || lockKey.canUnlock(player.getMainHandItem());
	}

	@Override
	public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return canOpen(player) ? createMenu(containerId, inventory) : null;
	}

	@Override
	public int getContainerSize() {
		return getItems().size();
	}

	@Override
	public boolean isEmpty() {
		return getItems().stream().allMatch(ItemStack::isEmpty);
	}

	@Override
	public ItemStack getItem(int slot) {
		return getItems().get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack taken = ContainerHelper.removeItem(getItems(), slot, amount);
		if (!taken.isEmpty()) setChanged();
		return taken;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return ContainerHelper.takeItem(getItems(), slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		getItems().set(slot, stack);
		if (!stack.isEmpty() && stack.getCount() > getMaxStackSize(stack)) stack.setCount(getMaxStackSize(stack));
		setChanged();
	}

	@Override
	public boolean stillValid(Player player) {
		return Container.stillValidBlockEntity(this, player);
	}

	@Override
	public void clearContent() {
		getItems().replaceAll(stack -> ItemStack.EMPTY);
	}

	/** The contents spill out when the block is removed. */
	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		if (level != null) Containers.dropContents(level, pos, this);
	}

	@Override
	protected void collectImplicitComponents(DataComponentMap.Builder builder) {
		super.collectImplicitComponents(builder);
		builder.set(DataComponents.CUSTOM_NAME, name);
		if (!lockKey.equals(LockCode.NO_LOCK)) builder.set(DataComponents.LOCK, lockKey);
		builder.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(getItems()));
	}

	@Override
	protected void applyImplicitComponents(DataComponentGetter from) {
		super.applyImplicitComponents(from);
		name = from.get(DataComponents.CUSTOM_NAME);
		LockCode lock = from.get(DataComponents.LOCK);
		lockKey = lock != null ? lock : LockCode.NO_LOCK;
		ItemContainerContents contents = from.get(DataComponents.CONTAINER);
		// With no container component the slots keep their items, where the game copies in empty
		// contents.
		if (contents != null) contents.copyInto(getItems());
	}
}
