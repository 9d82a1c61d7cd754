// Stand-in for Minecraft's StructureManager: finds the structures generated into a level's chunks.
package net.minecraft.world.level;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public final class StructureManager {
	private final Level level;

	public StructureManager(Level level) {
		this.level = level;
	}

	/** A structure of the wanted kind whose box holds the position, or the invalid start. */
	public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Structure> wanted) {
		for (LevelChunk chunk : level.loadedChunks()) {
			for (StructureStart start : chunk.getAllStarts()) {
				if (start.isValid() && wanted.test(start.getStructure()) && start.getBoundingBox().isInside(pos)) return start;
			}
		}
		return StructureStart.INVALID_START;
	}
}
