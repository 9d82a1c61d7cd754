// Stand-in for Minecraft's Identifier (formerly ResourceLocation): a namespace and a path.
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record Identifier(String namespace, String path) implements Comparable<Identifier> {
	public static final String DEFAULT_NAMESPACE = "minecraft";
	public static final StreamCodec<ByteBuf, Identifier> STREAM_CODEC =
		ByteBufCodecs.STRING_UTF8.map(Identifier::parse, Identifier::toString);

	/**
	 * The game throws its own identifier exception for a bad identifier, not
	 * IllegalArgumentException.
	 */
	public Identifier {
		if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
			throw new IllegalArgumentException("Not a valid identifier: " + namespace + ":" + path);
		}
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return new Identifier(DEFAULT_NAMESPACE, path);
	}

	public static Identifier parse(String text) {
		int colon = text.indexOf(':');
		// Text starting with a colon fails here because the namespace is empty, whereas the game
		// reads it as the default namespace.
		return colon < 0 ? withDefaultNamespace(text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	public String toLanguageKey(String prefix) {
		return prefix + "." + namespace + "." + path.replace('/', '.');
	}

	@Override
	public int compareTo(Identifier other) {
		int byPath = path.compareTo(other.path);
		return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
