package de.welvivio.nonsuckingchestaccess.client.mixin;

import de.welvivio.nonsuckingchestaccess.client.BirdView;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Steers the camera for {@link BirdView}. It runs after the camera has been
 * aligned to the entity, so an angled camera is pointed straight down and held
 * over the player rather than trailing behind them.
 */
@Mixin(Camera.class)
public abstract class CameraMixin {

	@Shadow
	private @Nullable Entity entity;

	@Shadow
	private float yRot;

	@Shadow
	private float fov;

	@Shadow
	protected abstract void setRotation(float yaw, float pitch);

	@Shadow
	protected abstract void setPosition(double x, double y, double z);

	@Inject(method = "alignWithEntity", at = @At("TAIL"))
	private void nonsuckingchestaccess$lookFromAbove(float partialTicks, CallbackInfo info) {
		if (!BirdView.isOn()) {
			return;
		}
		// A pitch of 90 points straight down. The yaw is kept, so the view still turns with the
		// player.
		setRotation(yRot, 90f);
		// Interpolates between the previous and current tick positions, as the camera does for the
		// entity, so the view does not jump between ticks.
		setPosition(
				Mth.lerp(partialTicks, entity.xo, entity.getX()),
				BirdView.cameraY(fov),
				Mth.lerp(partialTicks, entity.zo, entity.getZ()));
	}
}
