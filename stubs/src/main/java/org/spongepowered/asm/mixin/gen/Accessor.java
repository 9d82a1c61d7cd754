// Stand-in for Mixin's @Accessor: a getter or setter of a target class's field.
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
public @interface Accessor {
	/** The field's name; by default read from the method's name (getX, isX, setX). */
	String value() default "";
}
