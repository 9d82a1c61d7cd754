// Stand-in for Minecraft's ServerChunkCache: the server level's chunks, asked for without loading them.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

public final class ServerChunkCache {
	private final ServerLevel level;

	ServerChunkCache(ServerLevel level) {
		this.level = level;
	}

	/** The chunk if it is loaded, else null. */
	public @Nullable LevelChunk getChunkNow(int chunkX, int chunkZ) {
		return level.loadedChunkAt(chunkX, chunkZ);
	}
}
