// Stand-in for Minecraft's WorldData: a world's saved settings; here the features it has turned on.
package net.minecraft.world.level.storage;

import net.minecraft.world.flag.FeatureFlagSet;

public record WorldData(FeatureFlagSet enabledFeatures) {
}
