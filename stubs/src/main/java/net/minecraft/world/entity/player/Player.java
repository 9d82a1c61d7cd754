// Stand-in for Minecraft's Player: the inventory, the ender chest, the inventory window and the open window.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	protected PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;

	protected Player(Level level) {
		super(level);
		this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
		this.containerMenu = inventoryMenu;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public PlayerEnderChestContainer getEnderChestInventory() {
		return enderChestInventory;
	}

	public ItemStack getMainHandItem() {
		return inventory.getSelectedItem();
	}

	public abstract boolean isCreative();

	@Override
	public abstract boolean isSpectator();

	/** Creative players never run out of what they place or use. */
	public boolean hasInfiniteMaterials() {
		return isCreative();
	}

	public void closeContainer() {
		containerMenu = inventoryMenu;
	}

	/** Shows a message above the hotbar. */
	public abstract void sendOverlayMessage(Component message);

	/** Throws the stack out in front of the player. */
	public ItemEntity drop(ItemStack stack) {
		ItemEntity dropped = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
		level().addFreshEntity(dropped);
		return dropped;
	}
}
