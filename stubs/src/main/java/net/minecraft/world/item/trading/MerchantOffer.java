// Stand-in for Minecraft's MerchantOffer: one trade - one or two payments, the result and how often it can be made.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
	private final ItemCost baseCostA;
	private final Optional<ItemCost> costB;
	private final ItemStack result;
	private final int maxUses;
	private int uses;

	public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses) {
		this.baseCostA = baseCostA;
		this.costB = costB;
		this.result = result;
		this.uses = uses;
		this.maxUses = maxUses;
	}

	public ItemCost getItemCostA() {
		return baseCostA;
	}

	public Optional<ItemCost> getItemCostB() {
		return costB;
	}

	/**
	 * Always the base count here; Minecraft raises or lowers it by demand and special price.
	 */
	public ItemStack getCostA() {
		return baseCostA.itemStack();
	}

	public ItemStack getCostB() {
		return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY);
	}

	public ItemStack getResult() {
		return result;
	}

	public int getUses() {
		return uses;
	}

	public int getMaxUses() {
		return maxUses;
	}

	public boolean isOutOfStock() {
		return uses >= maxUses;
	}

	public MerchantOffer copy() {
		return new MerchantOffer(baseCostA, costB, result.copy(), uses, maxUses);
	}
}
