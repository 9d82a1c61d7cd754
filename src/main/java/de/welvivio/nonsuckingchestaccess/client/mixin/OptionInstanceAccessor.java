/*
 * Mixin accessor that writes an option's private value field directly; the Object parameter is
 * untyped, so callers must pass the option's own type.
 */
package de.welvivio.nonsuckingchestaccess.client.mixin;

import net.minecraft.client.OptionInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(OptionInstance.class)
public interface OptionInstanceAccessor {
	@Accessor("value")
	void nonsuckingchestaccess$setValue(Object value);
}
