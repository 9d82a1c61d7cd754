// Stand-in for Minecraft's Entity: something in a level at a position, with Fabric attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements AttachmentTarget {
	private static int nextId;

	private final int id = ++nextId;
	private Level level;
	private UUID uuid = UUID.randomUUID();
	private double x;
	private double y;
	private double z;
	public double xo;
	public double yo;
	public double zo;
	private float yRot;
	private float xRot;
	private boolean removed;
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

	protected Entity(Level level) {
		this.level = level;
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/** The entity's number, by which the client names it to the server. */
	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	/** A tick begins: where the entity was is kept for drawing between ticks. */
	public void setOldPos() {
		xo = x;
		yo = y;
		zo = z;
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		removed = true;
	}

	public boolean isSpectator() {
		return false;
	}

	public RegistryAccess registryAccess() {
		return level.registryAccess();
	}

	@Override
	public Map<AttachmentType<?>, Object> fabric_attachments() {
		return attachments;
	}
}
