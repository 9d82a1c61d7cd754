// Stand-in for Minecraft's Blocks: the registered blocks this stand-in world is built from.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
	public static final Block AIR = register("air", new Block());
	public static final Block STONE = register("stone", new Block());
	public static final Block COBBLESTONE = register("cobblestone", new Block());
	public static final Block DIRT = register("dirt", new Block());
	public static final Block OAK_LOG = register("oak_log", new Block());
	public static final Block OAK_PLANKS = register("oak_planks", new Block());
	public static final Block CRAFTING_TABLE = register("crafting_table", new CraftingTableBlock());
	public static final Block TORCH = register("torch", new Block());
	public static final Block CHEST = register("chest", new ChestBlock());
	public static final Block BARREL = register("barrel", new BarrelBlock());
	public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock());
	/**
	 * Unlike the game, the red box is the same class as the plain one and carries no dye colour.
	 */
	public static final Block RED_SHULKER_BOX = register("red_shulker_box", new ShulkerBoxBlock());
	public static final Block ENDER_CHEST = register("ender_chest", new EnderChestBlock());
	public static final Block BREWING_STAND = register("brewing_stand", new BrewingStandBlock());
	public static final Block GRASS_BLOCK = register("grass_block", new Block());
	/**
	 * Unlike the game, most blocks from here down are plain Block: using one opens no window and
	 * none gets a block entity.
	 */
	public static final Block FURNACE = register("furnace", new Block());
	public static final Block DISPENSER = register("dispenser", new Block());
	public static final Block ANVIL = register("anvil", new Block());
	public static final Block ENCHANTING_TABLE = register("enchanting_table", new Block());
	public static final Block SMITHING_TABLE = register("smithing_table", new Block());
	public static final Block STONECUTTER = register("stonecutter", new Block());
	public static final Block LOOM = register("loom", new Block());
	public static final Block GRINDSTONE = register("grindstone", new Block());
	public static final Block CARTOGRAPHY_TABLE = register("cartography_table", new Block());
	public static final Block CRAFTER = register("crafter", new Block());
	public static final Block BEACON = register("beacon", new Block());
	public static final Block HOPPER = register("hopper", new Block());
	public static final Block OAK_SIGN = register("oak_sign", new Block());
	public static final Block PLAYER_HEAD = register("player_head", new Block());
	public static final Block BARRIER = register("barrier", new Block());

	private Blocks() {
	}

	private static Block register(String name, Block block) {
		return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
	}
}
