// Stand-in for Minecraft's CreativeModeTab: one tab of the creative inventory and the stacks it shows.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;

public final class CreativeModeTab {
	private final Component displayName;
	private final Consumer<List<ItemStack>> generator;
	private List<ItemStack> displayItems = List.of();

	CreativeModeTab(Component displayName, Consumer<List<ItemStack>> generator) {
		this.displayName = displayName;
		this.generator = generator;
	}

	public Component getDisplayName() {
		return displayName;
	}

	public Collection<ItemStack> getDisplayItems() {
		return displayItems;
	}

	/**
	 * Duplicate stacks are kept in this stub, unlike Minecraft, whose tab builder throws when the
	 * same stack is added twice.
	 */
	void buildContents(FeatureFlagSet enabled) {
		List<ItemStack> stacks = new ArrayList<>();
		generator.accept(stacks);
		displayItems = stacks.stream().filter(stack -> stack.isItemEnabled(enabled)).toList();
	}
}
