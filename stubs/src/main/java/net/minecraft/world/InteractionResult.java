// Stand-in for Minecraft's InteractionResult: whether using a block or item did something.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS,
	FAIL,
	PASS;

	public boolean consumesAction() {
		return this == SUCCESS;
	}
}
