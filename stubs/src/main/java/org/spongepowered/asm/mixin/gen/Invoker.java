// Stand-in for Mixin's @Invoker: calls a target class's method.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks Mixin's remap element.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Invoker {
	/** The method's name; by default read from the invoker's name (callX, invokeX). */
	String value() default "";
}
