package de.welvivio.nonsuckingchestaccess;

import com.mojang.serialization.Codec;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * The container radius the player chose — clamped to 1 to 90 blocks, falling back to the
 * configured default when unset. Kept across death.
 */
public final class Radius {
	private static AttachmentType<Integer> chosen;

	private Radius() {
	}

	public static void register() {
		chosen = AttachmentRegistry.create(
			Identifier.fromNamespaceAndPath(NonSuckingChestAccess.MOD_ID, "radius"),
			builder -> builder.persistent(Codec.INT).copyOnDeath());
	}

	/** The radius to apply for this player — the chosen one clamped to 1 to 90, or the default. */
	public static int of(ServerPlayer player) {
		Integer radius = player.getAttached(chosen);
		// Clamped again on read, so a stored value outside the limits still lands in range. The
		// configured default is returned as it is.
		return radius == null ? ModConfig.radius() : Math.clamp(radius, ModConfig.MIN_RADIUS, ModConfig.MAX_RADIUS);
	}

	/** Sets the radius the player chose, clamped to 1 to 90. */
	public static void set(ServerPlayer player, int wanted) {
		player.setAttached(chosen, Math.clamp(wanted, ModConfig.MIN_RADIUS, ModConfig.MAX_RADIUS));
	}

	/** Back to the configured default. */
	public static void reset(ServerPlayer player) {
		// With the attachment gone, of falls back to the configured default.
		player.removeAttached(chosen);
	}
}
