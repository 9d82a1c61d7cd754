// Stand-in for Minecraft's ServerLevel: the integrated server's level, with its structures and recipes.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.LevelChunk;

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

	public RecipeManager recipeAccess() {
		return server.getRecipeManager();
	}

	public List<ServerPlayer> players() {
		return getEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
	}
}
