// Stand-in for Minecraft's Heightmap: the highest blocks of the columns.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
	private Heightmap() {
	}

	public enum Types {
		WORLD_SURFACE
	}
}
