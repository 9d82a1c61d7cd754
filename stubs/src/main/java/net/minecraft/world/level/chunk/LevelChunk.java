// Stand-in for Minecraft's LevelChunk: a 16x16 column of blocks with their block entities and structure starts.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class LevelChunk {
	private final Level level;
	private final int x;
	private final int z;
	private final Map<BlockPos, BlockState> states = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final List<StructureStart> starts = new ArrayList<>();
	private boolean unsaved;

	public LevelChunk(Level level, int x, int z) {
		this.level = level;
		this.x = x;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public BlockState getBlockState(BlockPos pos) {
		return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	/** Sets the block; answers whether it changed. A changed block drops its block entity, a new one gets its own. */
	public boolean setBlockState(BlockPos pos, BlockState state) {
		BlockState former = getBlockState(pos);
		if (former.equals(state)) return false;
		if (state.isAir()) states.remove(pos);
		else states.put(pos, state);
		if (former.getBlock() != state.getBlock()) {
			blockEntities.remove(pos);
			if (state.getBlock() instanceof EntityBlock entityBlock) {
				BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
				blockEntity.setLevel(level);
				blockEntities.put(pos, blockEntity);
			}
		} else if (blockEntities.get(pos) != null) {
			blockEntities.get(pos).setBlockState(state);
		}
		markUnsaved();
		return true;
	}

	public Map<BlockPos, BlockEntity> getBlockEntities() {
		return blockEntities;
	}

	/**
	 * The type is ignored and x, z are compared as world coordinates; Minecraft reads the
	 * heightmap of that type at x & 15, z & 15 and gives the top block's y, one below what this
	 * stub returns.
	 */
	public int getHeight(Heightmap.Types type, int x, int z) {
		return states.keySet().stream().filter(pos -> pos.getX() == x && pos.getZ() == z)
			.mapToInt(pos -> pos.getY() + 1).max().orElse(Level.MIN_Y);
	}

	public void setStartForStructure(StructureStart start) {
		starts.add(start);
		markUnsaved();
	}

	public List<StructureStart> getAllStarts() {
		return List.copyOf(starts);
	}

	public void markUnsaved() {
		unsaved = true;
	}

	public boolean isUnsaved() {
		return unsaved;
	}
}
