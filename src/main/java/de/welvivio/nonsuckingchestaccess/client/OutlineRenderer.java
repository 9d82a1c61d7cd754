package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.network.OutlinesPayload;
import de.welvivio.nonsuckingchestaccess.network.RequestOutlinesPayload;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws the boxes the server sends while the bird view is on: in one colour inside the radius,
 * in another outside. A box that reaches past the radius gets its two corner blocks drawn apart.
 * The boxes are asked for every {@link #ASK_EVERY_TICKS} ticks.
 */
final class OutlineRenderer {
    /** How often the boxes are asked for. */
    private static final int ASK_EVERY_TICKS = 20;

    /**
     * Opaque ARGB colours.
     */
    private static final int INSIDE_COLOR = 0xFFFFD21E;
    private static final int OUTSIDE_COLOR = 0xFFA0A0A0;
    private static final float LINE_WIDTH = 2F;

    /**
     * The last answer received, replaced whole by each new payload. It is null until an answer
     * arrives, and again after a join or a reset in tick.
     */
    private static @Nullable OutlinesPayload answered;
    /** Ticks left until the next request. */
    private static int ticksToAsk;

    private OutlineRenderer() {}

    static void register() {
        ClientPlayNetworking.registerGlobalReceiver(OutlinesPayload.TYPE, (payload, context) -> answered = payload);
        /* A new connection forgets the last answer and asks at once. */
        ClientPlayConnectionEvents.JOIN.register((listener, sender, client) -> {
            answered = null;
            ticksToAsk = 0;
        });
        ClientTickEvents.END_CLIENT_TICK.register(OutlineRenderer::tick);
    }

    private static void tick(Minecraft client) {
        /* Outlines only while in a world with the bird view on and a server that can answer. */
        if (client.player == null
                || client.level == null
                || !BirdView.isOn()
                || !ClientPlayNetworking.canSend(RequestOutlinesPayload.TYPE)) {
            // Clearing here means that turning the bird view back on draws no stale boxes and asks
            // again at once.
            answered = null;
            ticksToAsk = 0;
            return;
        }
        // A count of 0 goes to -1 on the first tick, so a request is sent at once and then every
        // 20 ticks.
        if (--ticksToAsk <= 0) {
            ticksToAsk = ASK_EVERY_TICKS;
            ClientPlayNetworking.send(new RequestOutlinesPayload());
        }

        OutlinesPayload outlines = answered;
        // Requests keep going, but nothing is drawn when the answer is for another dimension, when
        // the player is dead, or while the tick rate is not running normally.
        if (outlines == null
                || !outlines.dimension().equals(client.level.dimension())
                || !client.player.isAlive()
                || !client.level.tickRateManager().runsNormally()) {
            return;
        }

        int radius = BirdView.radius();
        Vec3 center = client.player.position();
        for (OutlinesPayload.Box box : outlines.boxes()) {
            boolean minInside = isInRadius(box.min(), center, radius);
            // Both corners on the same side: one box in that side's colour. Otherwise each corner
            // block is outlined alone in its own colour.
            if (minInside == isInRadius(box.max(), center, radius)) {
                outline(box.min(), box.max(), minInside);
                continue;
            }
            outline(box.min(), box.min(), minInside);
            outline(box.max(), box.max(), !minInside);
        }
    }

    private static void outline(BlockPos min, BlockPos max, boolean inside) {
        // With min equal to max this outlines a single block. It is drawn on top, so it shows
        // through terrain.
        Gizmos.cuboid(
                        AABB.encapsulatingFullBlocks(min, max),
                        GizmoStyle.stroke(inside ? INSIDE_COLOR : OUTSIDE_COLOR, LINE_WIDTH))
                .setAlwaysOnTop();
    }

    /** Whether the block's centre lies within {@code radius} of {@code center}. */
    private static boolean isInRadius(BlockPos block, Vec3 center, int radius) {
        // Squared distances are compared. The cast keeps radius * radius out of int overflow.
        // Example: radius 16 gives 256, measured from the block's centre.
        return block.distToCenterSqr(center) <= (double) radius * radius;
    }
}
