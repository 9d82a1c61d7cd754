// Stand-in for Minecraft's ContainerData: numbers a window shows besides its slots (brewing time, fuel).
package net.minecraft.world.inventory;

public interface ContainerData {
	int get(int index);

	void set(int index, int value);

	int getCount();
}
