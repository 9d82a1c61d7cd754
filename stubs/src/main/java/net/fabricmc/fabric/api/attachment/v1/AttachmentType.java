// Stand-in for Fabric API's AttachmentType: a kind of data attached to entities, block entities and the like.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class AttachmentType<A> {
	private final Identifier identifier;
	private final @Nullable Codec<A> persistenceCodec;
	private final boolean copyOnDeath;

	AttachmentType(Identifier identifier, @Nullable Codec<A> persistenceCodec, boolean copyOnDeath) {
		this.identifier = identifier;
		this.persistenceCodec = persistenceCodec;
		this.copyOnDeath = copyOnDeath;
	}

	public Identifier identifier() {
		return identifier;
	}

	public boolean isPersistent() {
		return persistenceCodec != null;
	}

	/** Whether a player's value survives their death and respawn. */
	public boolean copyOnDeath() {
		return copyOnDeath;
	}

	@Override
	public String toString() {
		return "AttachmentType{" + identifier + "}";
	}
}
