// Stand-in for Minecraft's ResourceKey: an identifier within one registry.
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.Registry;
import net.minecraft.network.codec.StreamCodec;

/**
 * Keys here compare by value only; Minecraft interns each key, so == works there.
 */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {
	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier identifier) {
		return new ResourceKey<>(registry.identifier(), identifier);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier identifier) {
		return new ResourceKey<>(Registry.ROOT, identifier);
	}

	public static <T> StreamCodec<ByteBuf, ResourceKey<T>> streamCodec(ResourceKey<? extends Registry<T>> registry) {
		return Identifier.STREAM_CODEC.map(identifier -> create(registry, identifier), ResourceKey::identifier);
	}

	@Override
	public String toString() {
		return "ResourceKey[" + registry + " / " + identifier + "]";
	}
}
