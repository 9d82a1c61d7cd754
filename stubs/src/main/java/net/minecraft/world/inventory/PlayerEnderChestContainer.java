// Stand-in for Minecraft's PlayerEnderChestContainer: a player's own 27 slots, reached through any ender chest.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;

import org.jspecify.annotations.Nullable;

public class PlayerEnderChestContainer extends SimpleContainer {
	private @Nullable EnderChestBlockEntity activeChest;

	public PlayerEnderChestContainer() {
		super(27);
	}

	public void setActiveChest(@Nullable EnderChestBlockEntity chest) {
		this.activeChest = chest;
	}

	@Override
	public boolean stillValid(Player player) {
		return activeChest == null || Container.stillValidBlockEntity(activeChest, player);
	}
}
