// Stand-in for Minecraft's CreativeModeTabs: the creative inventory's tabs, filled on demand for the enabled features.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.alchemy.PotionContents;

public final class CreativeModeTabs {
	private static FeatureFlagSet builtFor;

	private static final List<CreativeModeTab> TABS = List.of(
		tab("buildingBlocks", Items.STONE, Items.COBBLESTONE, Items.DIRT, Items.OAK_LOG, Items.OAK_PLANKS),
		tab("functional", Items.TORCH, Items.CRAFTING_TABLE, Items.CHEST, Items.BARREL, Items.ENDER_CHEST,
			Items.SHULKER_BOX, Items.RED_SHULKER_BOX, Items.BREWING_STAND),
		tab("tools", Items.BUNDLE, Items.DIAMOND_SWORD, Items.ENDER_PEARL),
		tab("foodAndDrink", Items.APPLE, Items.BREAD),
		new CreativeModeTab(Component.translatable("itemGroup.potions"), stacks -> Stream.of(Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION)
			.forEach(bottle -> BuiltInRegistries.POTION.forEach(potion ->
				stacks.add(PotionContents.createItemStack(bottle, BuiltInRegistries.POTION.wrapAsHolder(potion)))))),
		tab("ingredients", Items.COAL, Items.IRON_INGOT, Items.GOLD_INGOT, Items.DIAMOND, Items.EMERALD, Items.STICK, Items.WHEAT,
			Items.PAPER, Items.BOOK, Items.GLASS_BOTTLE, Items.NETHER_WART, Items.BLAZE_ROD, Items.BLAZE_POWDER, Items.SUGAR,
			Items.REDSTONE, Items.GLOWSTONE_DUST, Items.GUNPOWDER, Items.DRAGON_BREATH, Items.FERMENTED_SPIDER_EYE,
			Items.MAGMA_CREAM, Items.GLISTERING_MELON_SLICE));

	private CreativeModeTabs() {
	}

	private static CreativeModeTab tab(String name, Item... items) {
		Consumer<List<ItemStack>> generator = stacks -> Stream.of(items).map(ItemStack::new).forEach(stacks::add);
		return new CreativeModeTab(Component.translatable("itemGroup." + name), generator);
	}

	public static List<CreativeModeTab> tabs() {
		return TABS;
	}

	/** Fills the tabs with the stacks of the enabled features; answers whether they had to be rebuilt. */
	public static boolean tryRebuildTabContents(FeatureFlagSet enabled, boolean hasPermissions, HolderLookup.Provider registries) {
		// Only a new feature set triggers a rebuild here, and hasPermissions and registries are
		// ignored; Minecraft also rebuilds when the permission flag or the registry lookup
		// changes.
		if (enabled.equals(builtFor)) return false;
		builtFor = enabled;
		TABS.forEach(tab -> tab.buildContents(enabled));
		return true;
	}
}
