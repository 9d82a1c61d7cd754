// Stand-in for Minecraft's ServerLevel: the integrated server's level, with its structures and recipes; its brewing stands
// brew as it ticks.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource = new ServerChunkCache(this);
	private final StructureManager structureManager = new StructureManager(this);

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false, server.getWorldData().enabledFeatures());
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	@Nullable LevelChunk loadedChunkAt(int chunkX, int chunkZ) {
		return loadedChunk(chunkX, chunkZ);
	}

	public StructureManager structureManager() {
		return structureManager;
	}

	/** One tick of the world's block entities: the brewing stands brew. */
	public void tick() {
		for (LevelChunk chunk : loadedChunks()) {
			for (BlockEntity blockEntity : List.copyOf(chunk.getBlockEntities().values())) {
				if (blockEntity instanceof BrewingStandBlockEntity stand) BrewingStandBlockEntity.serverTick(this, stand);
			}
		}
	}

	public RecipeManager recipeAccess() {
		return server.getRecipeManager();
	}

	/** Breaks the block: its drops fall into the world, as its loot says, and what it held spills out. */
	public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
		// The game also plays the block's break effect at this point; here nothing is shown.
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		BlockEntity blockEntity = getBlockEntity(pos);
		if (drop) {
			LootParams.Builder params = new LootParams.Builder(this)
				.withParameter(LootContextParams.ORIGIN, pos.getCenter())
				.withParameter(LootContextParams.BLOCK_STATE, state)
				.withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity)
				.withOptionalParameter(LootContextParams.THIS_ENTITY, breaker);
			for (ItemStack stack : state.getBlock().getDrops(state, params)) {
				// Drops appear exactly at the block's centre here; the game scatters them with a
				// small random offset.
				addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
			}
		}
		if (blockEntity != null) blockEntity.preRemoveSideEffects(pos, state);
		return removeBlock(pos);
	}

}
