// Stand-in for Minecraft's BarrelBlockEntity: 27 slots, opened as a chest window.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the game's barrel, opening it here plays no sound and never sets the barrel's open state.
 */
public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
	private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(27, ItemStack.EMPTY));

	public BarrelBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
	}

	@Override
	protected Component getDefaultName() {
		return Component.translatable("container.barrel");
	}

	@Override
	protected List<ItemStack> getItems() {
		return items;
	}

	@Override
	protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
		return ChestMenu.threeRows(containerId, inventory, this);
	}
}
