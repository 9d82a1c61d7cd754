// Stand-in for Minecraft's ContainerEntity: an entity with slots (chest minecarts and boats); none live here.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.Container;

public interface ContainerEntity extends Container {
}
