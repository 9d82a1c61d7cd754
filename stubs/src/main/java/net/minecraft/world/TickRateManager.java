// Stand-in for Minecraft's TickRateManager: whether the level's ticking is frozen (by the tick command).
package net.minecraft.world;

public class TickRateManager {
	private boolean frozen;

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public boolean runsNormally() {
		return !frozen;
	}
}
