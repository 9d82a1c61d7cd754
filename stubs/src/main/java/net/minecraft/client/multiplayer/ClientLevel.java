// Stand-in for Minecraft's ClientLevel: the level as the client knows it.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension, FeatureFlagSet enabledFeatures) {
		super(dimension, true, enabledFeatures);
	}
}
