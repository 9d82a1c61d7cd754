// Stand-in for Fabric API's AttachmentRegistry: creates and registers attachment types.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class AttachmentRegistry {
	private static final Map<Identifier, AttachmentType<?>> TYPES = new HashMap<>();

	private AttachmentRegistry() {
	}

	public static <A> AttachmentType<A> create(Identifier identifier, Consumer<Builder<A>> setup) {
		Builder<A> builder = new Builder<>();
		setup.accept(builder);
		return register(new AttachmentType<>(identifier, builder.codec, builder.copyOnDeath));
	}

	public static <A> AttachmentType<A> createPersistent(Identifier identifier, Codec<A> codec) {
		return create(identifier, builder -> builder.persistent(codec));
	}

	private static <A> AttachmentType<A> register(AttachmentType<A> type) {
		if (TYPES.putIfAbsent(type.identifier(), type) != null) {
			throw new IllegalArgumentException("Attachment type " + type.identifier() + " is registered already");
		}
		return type;
	}

	/** The game stopped: no attachment type is known any more. */
	public static void clearAll() {
		TYPES.clear();
	}

	/**
	 * Only the codec and the copy-on-death flag are kept, while Fabric API's builder also takes an
	 * initializer and sync settings.
	 */
	public static final class Builder<A> {
		private @Nullable Codec<A> codec;
		private boolean copyOnDeath;

		public Builder<A> persistent(Codec<A> codec) {
			this.codec = codec;
			return this;
		}

		public Builder<A> copyOnDeath() {
			this.copyOnDeath = true;
			return this;
		}
	}
}
