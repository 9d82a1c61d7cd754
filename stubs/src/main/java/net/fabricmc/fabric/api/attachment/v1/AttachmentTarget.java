// Stand-in for Fabric API's AttachmentTarget: what attachments can be kept on (entities and block entities here).
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public interface AttachmentTarget {
	/** The values attached to this target, by type. */
	Map<AttachmentType<?>, Object> fabric_attachments();

	@SuppressWarnings("unchecked")
	default <A> @Nullable A getAttached(AttachmentType<A> type) {
		return (A) fabric_attachments().get(type);
	}

	default <A> A getAttachedOrElse(AttachmentType<A> type, A fallback) {
		A value = getAttached(type);
		return value != null ? value : fallback;
	}

	default boolean hasAttached(AttachmentType<?> type) {
		return fabric_attachments().containsKey(type);
	}

	/** Attaches the value, or takes the attachment off for null; answers the former value. */
	@SuppressWarnings("unchecked")
	default <A> @Nullable A setAttached(AttachmentType<A> type, @Nullable A value) {
		return (A) (value == null ? fabric_attachments().remove(type) : fabric_attachments().put(type, value));
	}

	default <A> @Nullable A removeAttached(AttachmentType<A> type) {
		return setAttached(type, null);
	}
}
