// Stand-in for Minecraft's BrewingStandMenu: the stand's five slots above the inventory, with its brewing time,
// fuel and full brewing time as window data.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class BrewingStandMenu extends AbstractContainerMenu {
	private final Container brewingStand;
	private final ContainerData brewingStandData;

	public BrewingStandMenu(int containerId, Inventory inventory) {
		this(containerId, inventory, new SimpleContainer(5), new SimpleContainerData(3));
	}

	public BrewingStandMenu(int containerId, Inventory inventory, Container brewingStand, ContainerData data) {
		super(MenuType.BREWING_STAND, containerId);
		this.brewingStand = brewingStand;
		this.brewingStandData = data;
		// Plain slots here take whatever the container allows, while Minecraft's brewing stand
		// limits its bottle, ingredient and fuel slots to items that fit them.
		addSlot(new Slot(brewingStand, 0, 56, 51));
		addSlot(new Slot(brewingStand, 1, 79, 58));
		addSlot(new Slot(brewingStand, 2, 102, 51));
		addSlot(new Slot(brewingStand, 3, 79, 17));
		addSlot(new Slot(brewingStand, 4, 17, 17));
		addDataSlots(data);
		addStandardInventorySlots(inventory, 8, 84);
	}

	public int getBrewingTicks() {
		return brewingStandData.get(0);
	}

	public int getFuel() {
		return brewingStandData.get(1);
	}

	public int getTotalBrewingTicks() {
		return brewingStandData.get(2);
	}

	@Override
	public boolean stillValid(Player player) {
		return brewingStand.stillValid(player);
	}

}
