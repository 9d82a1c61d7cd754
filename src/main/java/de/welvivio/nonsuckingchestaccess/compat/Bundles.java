package de.welvivio.nonsuckingchestaccess.compat;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;

/** Reading bundle contents in one place. */
public final class Bundles {
	private Bundles() {
	}

	/** The bundle's items, as copies the bundle itself cannot be harmed by. */
	public static Stream<ItemStack> copies(BundleContents bundle) {
		return bundle.itemCopies();
	}

	/** How much of the stack fits, computed by the game's own bundle rules. */
	public static int room(BundleContents bundle, ItemStack stack) {
		// The stack is copied so that this trial insert cannot shrink the caller's stack. The
		// result is the count accepted.
		return bundle.asMutable().tryInsert(stack.copy());
	}
}
