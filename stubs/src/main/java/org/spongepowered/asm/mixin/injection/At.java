// Stand-in for Mixin's @At: where in the target method an injection goes (HEAD, TAIL or RETURN here).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At {
	String value();
}
