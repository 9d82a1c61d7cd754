// Stand-in for Mixin's CallbackInfoReturnable: an injection's view of the value a method returns.
package org.spongepowered.asm.mixin.injection.callback;

/**
 * Lacks Mixin's primitive getters such as getReturnValueZ.
 */
public class CallbackInfoReturnable<R> extends CallbackInfo {
	private R returnValue;

	public CallbackInfoReturnable(String name, boolean cancellable) {
		super(name, cancellable);
	}

	public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
		super(name, cancellable);
		this.returnValue = returnValue;
	}

	public R getReturnValue() {
		return returnValue;
	}

	/** Returns this value instead: the method ends here. */
	public void setReturnValue(R returnValue) {
		cancel();
		this.returnValue = returnValue;
	}
}
