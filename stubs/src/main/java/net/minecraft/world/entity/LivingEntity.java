// Stand-in for Minecraft's LivingEntity: a living entity - a player or a villager.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
	protected LivingEntity(Level level) {
		super(level);
	}

}
