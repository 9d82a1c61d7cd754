// Stand-in for Minecraft's SimpleMenuProvider: a window made by a function, with its title.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

public record SimpleMenuProvider(MenuConstructor constructor, Component title) implements MenuProvider {
	@Override
	public Component getDisplayName() {
		return title;
	}

	@Override
	public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return constructor.createMenu(containerId, inventory, player);
	}

	@FunctionalInterface
	public interface MenuConstructor {
		@Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
	}
}
