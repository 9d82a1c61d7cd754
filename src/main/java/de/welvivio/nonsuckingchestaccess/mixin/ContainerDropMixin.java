package de.welvivio.nonsuckingchestaccess.mixin;

import de.welvivio.nonsuckingchestaccess.ContainerNames;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Leaves the list name out of a container's implicit components, unless the
 * name came from the item it was placed with.
 */
@Mixin(RandomizableContainerBlockEntity.class)
public abstract class ContainerDropMixin {
	/**
	 * Runs at TAIL so that it overrides the custom name vanilla has just added.
	 */
	@Inject(method = "collectImplicitComponents", at = @At("TAIL"))
	private void nonsuckingchestaccess$leaveOutListName(DataComponentMap.Builder components, CallbackInfo info) {
		RandomizableContainerBlockEntity container = (RandomizableContainerBlockEntity) (Object) this;
		// Setting null removes the component, so the drop carries no list name. A name that came
		// from the placing item survives.
		if (ContainerNames.dropsListNames(container) && !ContainerNames.hasNameFromItem(container)) {
			components.set(DataComponents.CUSTOM_NAME, null);
		}
	}
}
