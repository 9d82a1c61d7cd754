// Stand-in for Minecraft's ShulkerBoxBlockEntity: 27 slots, opened as a shulker box window.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No canPlaceItem override here; Minecraft's uses one to refuse shulker boxes and other items that
 * cannot go inside containers.
 */
public class ShulkerBoxBlockEntity extends RandomizableContainerBlockEntity {
	private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(27, ItemStack.EMPTY));

	public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
	}

	@Override
	protected Component getDefaultName() {
		return Component.translatable("container.shulkerBox");
	}

	@Override
	protected List<ItemStack> getItems() {
		return items;
	}

	/** Nothing spills: the contents go with the dropped box. */
	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
	}

	@Override
	protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
		return new ShulkerBoxMenu(containerId, inventory, this);
	}
}
