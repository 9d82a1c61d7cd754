// Stand-in for Minecraft's FeatureFlagSet: the experimental features a world turns on, and those an item needs.
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
	public static final FeatureFlagSet VANILLA = new FeatureFlagSet(Set.of("minecraft:vanilla"));

	public boolean isSubsetOf(FeatureFlagSet other) {
		return other.flags.containsAll(flags);
	}
}
