package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.client.mixin.OptionInstanceAccessor;

import net.minecraft.client.CameraType;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * A camera looking down on an area from above. While it is on, the camera is
 * in third person, clouds are off and the render distance is raised as far as
 * the framed area needs. The player's own camera type, render distance and
 * cloud setting are put back when it is turned off.
 */
public final class BirdView {
    /** Minimum camera height above the ground. */
    private static final double MIN_DISTANCE = 8;

    /** Extra depth below the ground that the view has to reach. */
    private static final double GROUND_BELOW = 32;

    /** The render distance is not raised past this many chunks. */
    private static final int MAX_RENDER_DISTANCE = 16;

    /**
     * The saved "Before" values are only meaningful while on is true, and both option writers
     * below do nothing while it is false.
     */
    private static boolean on;
    private static CameraType cameraTypeBefore;
    private static int renderDistanceBefore;
    private static CloudStatus cloudsBefore;
    private static int renderDistance;
    private static int radius;
    private static double freeShare;
    private static double ground;
    private static float cameraFov;

    private BirdView() {
    }

    public static void turnOn(Minecraft client) {
        Options options = client.options;
        // The player's own values are read before anything is changed, so turnOff can restore them
        // exactly.
        cameraTypeBefore = options.getCameraType();
        options.setCameraType(CameraType.THIRD_PERSON_BACK);
        renderDistanceBefore = options.renderDistance().get();
        cloudsBefore = options.cloudStatus().get();
        renderDistance = renderDistanceBefore;
        // This must be set before applyViewValues, which writes nothing while the view is off.
        on = true;
        applyViewValues(options);
    }

    public static void turnOff(Minecraft client) {
        // putBackPlayerValues only writes while on is still true, so on is cleared after it.
        client.options.setCameraType(cameraTypeBefore);
        putBackPlayerValues(client.options);
        on = false;
        // tell the server the restored view distance
        client.options.broadcastOptions();
    }

    public static boolean isOn() {
        return on;
    }

    /** 0 until an area has been framed. */
    static int radius() {
        return radius;
    }

    /**
     * Frames a circle of the given radius around the center. The camera height
     * follows from the radius and the share of the screen it may fill; the
     * render distance is raised when the new view needs more chunks.
     */
    public static void frame(Minecraft client, Vec3 origin, int areaRadius, double freeShare) {
		BirdView.radius = areaRadius;
		BirdView.freeShare = freeShare;
		BirdView.ground = highestGround(client, origin, areaRadius);
		// only ever raised: one settings change and one server message per actual jump
		int distance = neededRenderDistance(client);

        if (distance > renderDistance) {
            renderDistance = distance;
            applyViewValues(client.options);
            client.options.broadcastOptions(); // tell the server about the new view distance
        }
    }

    /**
     * The camera height for this field of view. The field of view is kept for
     * working out the render distance.
     */
    public static double cameraY(float fov) {
        cameraFov = fov;
        return heightAt(fov);
    }

    private static double heightAt(float fov) {
        double halfScreenPerBlockAway = Math.tan(Math.toRadians(fov) / 2);
        // For example, fov 70 gives tan(35°) ≈ 0.70; radius 10 with freeShare 0.5 gives 10 / 0.35
        // ≈ 28.6 blocks above ground. Radius 0 gives MIN_DISTANCE.
        return ground + Math.max(MIN_DISTANCE, radius / (halfScreenPerBlockAway * freeShare));
    }

    /** Puts the player's render distance and cloud setting back while the view is on. */
    public static void putBackPlayerValues(Options options) {
        if (on) {
            ((OptionInstanceAccessor) options.renderDistance()).nonsuckingchestaccess$setValue(renderDistanceBefore);
            ((OptionInstanceAccessor) options.cloudStatus()).nonsuckingchestaccess$setValue(cloudsBefore);
        }
    }

    /** Sets the view's render distance and turns clouds off while the view is on. */
    public static void applyViewValues(Options options) {
        if (on) {
            ((OptionInstanceAccessor) options.renderDistance()).nonsuckingchestaccess$setValue(renderDistance);
            ((OptionInstanceAccessor) options.cloudStatus()).nonsuckingchestaccess$setValue(CloudStatus.OFF);
        }
    }

    /**
     * The smallest render distance, starting from the player's own, whose drawn
     * area reaches the farthest point the camera can see: the screen corner on
     * the ground or the depth below the camera.
     */
    private static int neededRenderDistance(Minecraft client) {
        // cameraFov stays 0 until cameraY has run once, so the fov option is used until then.
        float fov = cameraFov > 0 ? cameraFov : client.options.fov().get();
        double height = heightAt(fov) - ground + GROUND_BELOW;
        double halfHeightOnGround = height * Math.tan(Math.toRadians(fov) / 2);
        // The height is at least 1, so a window of height 0 does not divide by zero.
        double aspect = (double) client.getWindow().getWidth() / Math.max(1, client.getWindow().getHeight());
        double corner = halfHeightOnGround * Math.sqrt(1 + aspect * aspect);
        double reach = Math.max(corner, height);
        // keep a margin inside the edge of the render distance
        int chunks = renderDistanceBefore;
        // The margin is a tenth of the width, clamped to 4..64 blocks: 12 chunks reach 192 - 19 =
        // 173 blocks. The loop starts at the player's own distance, so the result is never lower.
        // It stops at 16 even when reach is larger, and a player distance above 16 is returned
        // unchanged.
        while (chunks < MAX_RENDER_DISTANCE && chunks * 16 - Math.clamp(chunks * 16 / 10, 4, 64) < reach) {
            chunks++;
        }
        return chunks;
    }

    /**
     * The highest surface within a circle one block wider than the radius,
     * but never lower than the center itself.
     */
    private static double highestGround(Minecraft client, Vec3 origin, int areaRadius) {
        int centerX = Mth.floor(origin.x);
        int centerZ = Mth.floor(origin.z);
        int reach = areaRadius + 1;
        // Starting at origin.y keeps the result at or above the center.
        double highest = origin.y;
        for (int x = -reach; x <= reach; x++) {
            for (int z = -reach; z <= reach; z++) {
                // Cells on the edge of the circle count as inside.
                if (x * x + z * z <= reach * reach) {
                    highest = Math.max(highest, client.level.getHeight(Heightmap.Types.WORLD_SURFACE, centerX + x, centerZ + z));
                }
            }
        }
        return highest;
    }
}
