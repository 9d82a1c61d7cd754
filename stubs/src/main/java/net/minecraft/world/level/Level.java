// Stand-in for Minecraft's Level: the blocks, block entities and entities of one dimension, kept in chunks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	/**
	 * One floor for every dimension here, while in Minecraft it comes from the dimension type,
	 * such as 0 in the Nether.
	 */
	public static final int MIN_Y = -64;

	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	private final FeatureFlagSet enabledFeatures;
	private final Map<Long, LevelChunk> chunks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final TickRateManager tickRateManager = new TickRateManager();

	protected Level(ResourceKey<Level> dimension, boolean clientSide, FeatureFlagSet enabledFeatures) {
		this.dimension = dimension;
		this.clientSide = clientSide;
		this.enabledFeatures = enabledFeatures;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public boolean isClientSide() {
		return clientSide;
	}

	public FeatureFlagSet enabledFeatures() {
		return enabledFeatures;
	}

	public TickRateManager tickRateManager() {
		return tickRateManager;
	}

	/**
	 * The same built-in registries for every level here; in Minecraft a level answers its server's
	 * registries, data-pack ones included.
	 */
	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILT_IN;
	}

	private static long key(int chunkX, int chunkZ) {
		return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
	}

	/** The chunk, if it has been loaded. */
	protected @Nullable LevelChunk loadedChunk(int chunkX, int chunkZ) {
		return chunks.get(key(chunkX, chunkZ));
	}

	/** The chunk, loaded (empty) if it was not yet. */
	public LevelChunk getChunk(int chunkX, int chunkZ) {
		// An unseen chunk starts empty here, where Minecraft loads it from disk or generates it.
		return chunks.computeIfAbsent(key(chunkX, chunkZ), key -> new LevelChunk(this, chunkX, chunkZ));
	}

	public LevelChunk getChunkAt(BlockPos pos) {
		return getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
	}

	public List<LevelChunk> loadedChunks() {
		return List.copyOf(chunks.values());
	}

	public BlockState getBlockState(BlockPos pos) {
		return getChunkAt(pos).getBlockState(pos);
	}

	public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
		return getChunkAt(pos).getBlockEntities().get(pos);
	}

	/** Sets the block; a new block with a block entity gets a fresh one. */
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return getChunkAt(pos).setBlockState(pos, state);
	}

	public boolean removeBlock(BlockPos pos) {
		return setBlockAndUpdate(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
	}

	public void addFreshEntity(Entity entity) {
		entities.add(entity);
	}

	public @Nullable Entity getEntity(int id) {
		return getEntities().stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
	}

	public List<Entity> getEntities() {
		entities.removeIf(Entity::isRemoved);
		return List.copyOf(entities);
	}

	/** One above the highest block of the column; the bottom of the world for an empty one. */
	public int getHeight(Heightmap.Types type, int x, int z) {
		LevelChunk chunk = loadedChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z));
		return chunk == null ? MIN_Y : chunk.getHeight(type, x, z);
	}
}
