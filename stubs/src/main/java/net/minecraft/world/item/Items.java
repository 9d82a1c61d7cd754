// Stand-in for Minecraft's Items: the registered items of this stand-in world.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only the items below are registered in this stub, a small part of Minecraft's full item list.
 */
public final class Items {
	public static final Item AIR = block(Blocks.AIR, new Item.Properties());
	public static final Item STONE = block(Blocks.STONE);
	public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
	public static final Item DIRT = block(Blocks.DIRT);
	public static final Item OAK_LOG = block(Blocks.OAK_LOG);
	public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
	public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
	public static final Item TORCH = block(Blocks.TORCH);
	public static final Item CHEST = block(Blocks.CHEST);
	public static final Item BARREL = block(Blocks.BARREL);
	public static final Item SHULKER_BOX = block(Blocks.SHULKER_BOX,
		new Item.Properties().stacksTo(1).component(DataComponents.CONTAINER, ItemContainerContents.EMPTY));
	public static final Item RED_SHULKER_BOX = block(Blocks.RED_SHULKER_BOX,
		new Item.Properties().stacksTo(1).component(DataComponents.CONTAINER, ItemContainerContents.EMPTY));
	public static final Item ENDER_CHEST = block(Blocks.ENDER_CHEST);
	public static final Item BREWING_STAND = block(Blocks.BREWING_STAND);
	public static final Item STICK = item("stick");
	public static final Item COAL = item("coal");
	public static final Item IRON_INGOT = item("iron_ingot");
	public static final Item GOLD_INGOT = item("gold_ingot");
	public static final Item DIAMOND = item("diamond");
	public static final Item EMERALD = item("emerald");
	public static final Item REDSTONE = item("redstone");
	public static final Item WHEAT = item("wheat");
	public static final Item BREAD = item("bread");
	public static final Item APPLE = item("apple");
	public static final Item PAPER = item("paper");
	public static final Item BOOK = item("book");
	public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
	public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().durability(1561)));
	public static final Item BUNDLE = register("bundle", new Item(new Item.Properties().stacksTo(1)
		.component(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY)));
	public static final Item GLASS_BOTTLE = item("glass_bottle");
	public static final Item POTION = register("potion", new PotionItem(new Item.Properties().stacksTo(1)
		.component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
	public static final Item SPLASH_POTION = register("splash_potion", new PotionItem(new Item.Properties().stacksTo(1)
		.component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
	public static final Item LINGERING_POTION = register("lingering_potion", new PotionItem(new Item.Properties().stacksTo(1)
		.component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
	public static final Item NETHER_WART = item("nether_wart");
	public static final Item BLAZE_ROD = item("blaze_rod");
	public static final Item BLAZE_POWDER = register("blaze_powder", new Item(new Item.Properties()
		.component(DataComponents.BREWING_FUEL, Unit.INSTANCE)));
	public static final Item SUGAR = item("sugar");
	public static final Item GLOWSTONE_DUST = item("glowstone_dust");
	public static final Item GUNPOWDER = item("gunpowder");
	public static final Item DRAGON_BREATH = item("dragon_breath");
	public static final Item FERMENTED_SPIDER_EYE = item("fermented_spider_eye");
	public static final Item MAGMA_CREAM = item("magma_cream");
	public static final Item GLISTERING_MELON_SLICE = item("glistering_melon_slice");
	public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
	public static final Item FURNACE = block(Blocks.FURNACE);
	public static final Item DISPENSER = block(Blocks.DISPENSER);
	public static final Item ANVIL = block(Blocks.ANVIL);
	public static final Item ENCHANTING_TABLE = block(Blocks.ENCHANTING_TABLE);
	public static final Item SMITHING_TABLE = block(Blocks.SMITHING_TABLE);
	public static final Item STONECUTTER = block(Blocks.STONECUTTER);
	public static final Item LOOM = block(Blocks.LOOM);
	public static final Item GRINDSTONE = block(Blocks.GRINDSTONE);
	public static final Item CARTOGRAPHY_TABLE = block(Blocks.CARTOGRAPHY_TABLE);
	public static final Item CRAFTER = block(Blocks.CRAFTER);
	public static final Item BEACON = block(Blocks.BEACON);
	public static final Item HOPPER = block(Blocks.HOPPER);
	public static final Item OAK_SIGN = block(Blocks.OAK_SIGN);
	public static final Item PLAYER_HEAD = block(Blocks.PLAYER_HEAD);
	public static final Item BARRIER = block(Blocks.BARRIER);
	public static final Item MAP = item("map");
	public static final Item CLOCK = item("clock");
	public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().durability(250)));
	public static final Item KNOWLEDGE_BOOK = register("knowledge_book", new Item(new Item.Properties().stacksTo(1)));
	public static final Item SPYGLASS = register("spyglass", new Item(new Item.Properties().stacksTo(1)));

	private Items() {
	}

	private static Item item(String name) {
		return register(name, new Item(new Item.Properties()));
	}

	private static Item block(Block block) {
		return block(block, new Item.Properties());
	}

	private static Item block(Block block, Item.Properties properties) {
		return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, properties));
	}

	private static Item register(String name, Item item) {
		return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
	}
}
