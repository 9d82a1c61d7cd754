// Stand-in for Minecraft's MenuType: the kinds of windows, each able to build the client's copy of its menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

/**
 * Only these six kinds exist in this stub, and none is registered, unlike Minecraft, where each
 * MenuType sits in the menu registry.
 */
public final class MenuType<T extends AbstractContainerMenu> {
	public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(ChestMenu::threeRows);
	public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>(ChestMenu::sixRows);
	public static final MenuType<ShulkerBoxMenu> SHULKER_BOX = new MenuType<>(ShulkerBoxMenu::new);
	public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>(CraftingMenu::new);
	public static final MenuType<BrewingStandMenu> BREWING_STAND = new MenuType<>(BrewingStandMenu::new);
	public static final MenuType<MerchantMenu> MERCHANT = new MenuType<>(MerchantMenu::new);

	private final MenuSupplier<T> constructor;

	private MenuType(MenuSupplier<T> constructor) {
		this.constructor = constructor;
	}

	public T create(int containerId, Inventory inventory) {
		return constructor.create(containerId, inventory);
	}

	@FunctionalInterface
	public interface MenuSupplier<T extends AbstractContainerMenu> {
		T create(int containerId, Inventory inventory);
	}
}
