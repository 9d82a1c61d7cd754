// Stand-in for Minecraft's StructureStart: one generated structure and the box it stands in.
package net.minecraft.world.level.levelgen.structure;

import org.jspecify.annotations.Nullable;

public record StructureStart(@Nullable Structure structure, BoundingBox boundingBox) {
	public static final StructureStart INVALID_START = new StructureStart(null, new BoundingBox(0, 0, 0, -1, -1, -1));

	public boolean isValid() {
		return structure != null;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public @Nullable Structure getStructure() {
		return structure;
	}
}
