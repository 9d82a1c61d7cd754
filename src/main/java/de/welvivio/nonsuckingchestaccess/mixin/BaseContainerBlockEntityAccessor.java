/*
 * Mixin accessor that writes a container block entity's private name field directly; passing null
 * clears the custom name.
 */
package de.welvivio.nonsuckingchestaccess.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Sets a container's custom name directly. */
@Mixin(BaseContainerBlockEntity.class)
public interface BaseContainerBlockEntityAccessor {
	@Accessor("name")
	void nonsuckingchestaccess$setName(@Nullable Component name);
}
