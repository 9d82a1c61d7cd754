// Stand-in for Minecraft's SectionPos: a 16-block section (the columns of which are chunks).
package net.minecraft.core;

public final class SectionPos {
	private SectionPos() {
	}

	public static int blockToSectionCoord(int block) {
		return block >> 4;
	}

	public static int blockToSectionCoord(double block) {
		return blockToSectionCoord((int) Math.floor(block));
	}
}
