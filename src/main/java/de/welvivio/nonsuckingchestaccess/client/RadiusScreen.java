package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.ModConfig;
import de.welvivio.nonsuckingchestaccess.compat.Windows;
import de.welvivio.nonsuckingchestaccess.network.SetRadiusPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Picks the sort radius from a bird view, with a ring drawn around the player. Every change is
 * sent to the server right away.
 */
public class RadiusScreen extends Screen {
    private static final int STEP_BUTTON_WIDTH = 20;
    private static final int BIG_STEP_BUTTON_WIDTH = 28;
    // The bigger step moves the radius by this much.
    private static final int BIG_STEP = 5;
    private static final int DONE_BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 20;
    private static final int GAP = 2;
    private static final int BUTTONS_FROM_BOTTOM = 40;
    private static final int TITLE_Y = 20;
    private static final int HINT_Y = 34;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    /** Screen height at the top and the bottom taken by text and buttons, kept free of the ring. */
    private static final int COVERED_EDGE = 50;
    /** The lowest share of the screen the ring is ever fitted into. */
    private static final double MIN_FREE_SHARE = 0.25;

    /** How many straight pieces make up the ring. */
    private static final int CIRCLE_PIECES = 96;
    static final int CIRCLE_COLOR = 0xFFFFD21E;
    private static final float CIRCLE_WIDTH = 4.0F;

    /** What opened this screen, so that closing goes back to it. */
    private final @Nullable Screen parent;
    private int radius;

    public RadiusScreen(int radius, @Nullable Screen parent) {
        // This title keeps the opening radius. The title on screen is rebuilt each frame from the
        // current radius instead.
        super(Component.translatable("nonsuckingchestaccess.radius.title", radius));
        this.radius = radius;
        this.parent = parent;
    }

    @Override
    public void onClose() {
        // Leaving the screen goes back to whatever opened it.
        Windows.open(parent);
    }

    @Override
    public void added() {
        // Paired with removed(), which runs however the screen is left, so the bird view never
        // outlives this screen.
        BirdView.turnOn(minecraft);
    }

    @Override
    public void removed() {
        BirdView.turnOff(minecraft);
    }

    @Override
    protected void init() {
        // Framed here as well as in tick(), so the first frame is right and a resize refits the
        // ring to the new height.
        frameBirdView(minecraft.player.position());

        // Centres the row of five buttons. The row is 2*28 + 2*20 + 100 + 4*2 = 204 wide, so a
        // 404-wide screen starts it at 100.
        int left = (width - 2 * BIG_STEP_BUTTON_WIDTH - 2 * STEP_BUTTON_WIDTH - DONE_BUTTON_WIDTH - 4 * GAP) / 2;
        int top = height - BUTTONS_FROM_BOTTOM;

        // The outer steps are the big jumps, the inner ones the single blocks.
        addRenderableWidget(Button.builder(Component.literal("-" + BIG_STEP), button -> change(-BIG_STEP))
                .bounds(left, top, BIG_STEP_BUTTON_WIDTH, BUTTON_HEIGHT).build());
        left += BIG_STEP_BUTTON_WIDTH + GAP;
        addRenderableWidget(Button.builder(Component.literal("-"), button -> change(-1))
                .bounds(left, top, STEP_BUTTON_WIDTH, BUTTON_HEIGHT).build());
        left += STEP_BUTTON_WIDTH + GAP;
        addRenderableWidget(Button.builder(Component.literal("+"), button -> change(1))
                .bounds(left, top, STEP_BUTTON_WIDTH, BUTTON_HEIGHT).build());
        left += STEP_BUTTON_WIDTH + GAP;
        addRenderableWidget(Button.builder(Component.literal("+" + BIG_STEP), button -> change(BIG_STEP))
                .bounds(left, top, BIG_STEP_BUTTON_WIDTH, BUTTON_HEIGHT).build());
        left += BIG_STEP_BUTTON_WIDTH + GAP;
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(left, top, DONE_BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // No fill: the world has to stay visible behind the ring.
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, Component.translatable("nonsuckingchestaccess.radius.title", radius),
                width / 2, TITLE_Y, TEXT_COLOR);
        graphics.centeredText(font,
                Component.translatable("nonsuckingchestaccess.radius.hint", ModConfig.MIN_RADIUS, ModConfig.MAX_RADIUS),
                width / 2, HINT_Y, TEXT_COLOR);
    }

    /** Typing plus or minus changes the radius by one, like the small buttons. */
    @Override
    public boolean charTyped(CharacterEvent input) {
        // The typed character is checked, not the key, so '+' counts however the layout produces
        // it.
        if (input.codepoint() == '+') {
            change(1);
            return true;
        }
        if (input.codepoint() == '-') {
            change(-1);
            return true;
        }
        return super.charTyped(input);
    }

    @Override
    public boolean isPauseScreen() {
        // Not pausing, so the world behind the ring keeps updating while the radius is picked.
        return false;
    }

    @Override
    public void tick() {
        Vec3 center = minecraft.player.position();
        // Re-framed every tick, since the player and the radius may both have changed.
        frameBirdView(center);

        // Pieces 0 and CIRCLE_PIECES fall at the same angle, so the last piece closes the ring.
        // Each of the 96 pieces spans 3.75 degrees.
        Vec3 previous = circlePoint(center, 0);
        for (int piece = 1; piece <= CIRCLE_PIECES; piece++) {
            Vec3 next = circlePoint(center, piece);
            // Drawn on top so terrain and blocks never hide the ring.
            Gizmos.line(previous, next, CIRCLE_COLOR, CIRCLE_WIDTH).setAlwaysOnTop();
            previous = next;
        }
    }

    /** Fits the ring into the part of the screen not covered by text and buttons. */
    private void frameBirdView(Vec3 center) {
        double halfHeight = height / 2.0;
        // The free share is the half height minus the covered edge. At height 240 this gives (120
        // - 50) / 120 ≈ 0.58. At height 120 it gives 0.17, which is raised to 0.25.
        double freeShare = Math.max(MIN_FREE_SHARE, (halfHeight - COVERED_EDGE) / halfHeight);
        BirdView.frame(minecraft, center, radius, freeShare);
    }

    /** One point of the ring, at the surface height of its column. */
    private Vec3 circlePoint(Vec3 center, int piece) {
        double angle = 2 * Math.PI * piece / CIRCLE_PIECES;
        double x = center.x + radius * Math.cos(angle);
        double z = center.z + radius * Math.sin(angle);
        // Each point sits on the highest non-air block of its column, so the ring follows the
        // terrain.
        double y = minecraft.level.getHeight(Heightmap.Types.WORLD_SURFACE, Mth.floor(x), Mth.floor(z));
        return new Vec3(x, y, z);
    }

    private void change(int delta) {
        // Kept within the configured range, and only real changes are sent. Pressing + at
        // MAX_RADIUS sends nothing.
        int changed = Math.clamp(radius + delta, ModConfig.MIN_RADIUS, ModConfig.MAX_RADIUS);
        if (changed != radius) {
            radius = changed;
            ClientPlayNetworking.send(new SetRadiusPayload(changed));
        }
    }
}
