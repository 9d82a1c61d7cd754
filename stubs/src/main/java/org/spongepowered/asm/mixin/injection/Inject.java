// Stand-in for Mixin's @Inject: calls the mixin's method at a point of a target method.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks Mixin's locals, require and remap elements.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Inject {
	String[] method();

	At[] at();

	boolean cancellable() default false;
}
