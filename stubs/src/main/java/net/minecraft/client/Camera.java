// Stand-in for Minecraft's Camera: where the world is seen from, put behind or at the eyes of the entity it
// follows every frame.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class Camera {
	private static final double EYE_HEIGHT = 1.62;
	private static final double THIRD_PERSON_DISTANCE = 4.0;

	private @Nullable Entity entity;
	private float xRot;
	private float yRot;
	private float fov = 70;
	private Vec3 position = Vec3.ZERO;

	/** Follows the entity: at its eyes, or pulled back behind it in third person. */
	public void setup(Entity entity, float fov, CameraType type, float partialTicks) {
		this.entity = entity;
		this.fov = fov;
		alignWithEntity(partialTicks);
		if (!type.isFirstPerson()) {
			double back = type == CameraType.THIRD_PERSON_BACK ? -THIRD_PERSON_DISTANCE : THIRD_PERSON_DISTANCE;
			double yaw = Math.toRadians(yRot);
			double pitch = Math.toRadians(xRot);
			setPosition(position.x + Math.sin(yaw) * Math.cos(pitch) * back, position.y + Math.sin(pitch) * -back,
				position.z - Math.cos(yaw) * Math.cos(pitch) * back);
		}
	}

	/** Looks where the entity looks, from its eyes between its last and current position. */
	protected void alignWithEntity(float partialTicks) {
		setRotation(entity.getYRot(), entity.getXRot());
		setPosition(Mth.lerp(partialTicks, entity.xo, entity.getX()), Mth.lerp(partialTicks, entity.yo, entity.getY()) + EYE_HEIGHT,
			Mth.lerp(partialTicks, entity.zo, entity.getZ()));
	}

	protected void setRotation(float yaw, float pitch) {
		this.yRot = yaw;
		this.xRot = pitch;
	}

	protected void setPosition(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
	}

	public Vec3 position() {
		return position;
	}

	public float xRot() {
		return xRot;
	}

}
