// Stand-in for Mixin's @At: where in the target method an injection goes (HEAD, TAIL or RETURN here), or which
// call (INVOKE of the target) a redirect takes over.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At {
	/**
	 * Mixin's At also has ordinal, shift and more.
	 */
	String value();

	/** The called method, as Lowner;name(descriptor), for INVOKE. */
	String target() default "";
}
