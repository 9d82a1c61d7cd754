/*
 * Checks the screen for setting the container radius and how the settings screen relates to it.
 * The test opens the radius view from the panel and from the settings. It checks the camera,
 * option values and outline gizmos while the view is open and after leaving it, and checks that
 * the settings list is drawn once and scrolls after returning.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welvivio.nonsuckingchestaccess.client.RadiusScreen;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnItem;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RadiusTest {
    @TempDir
    Path folder;

    /**
     * Counts the gizmos drawn with the given stroke colour whose shape is of the given class.
     */
    private static long gizmos(int color, Class<?> shape) {
        return Gizmos.shown().stream().filter(gizmo -> gizmo.style().strokeColor() == color && shape.isInstance(gizmo.shape())).count();
    }

    private static void press(Game game, String label) {
        // Takes the last drawn text with that label, so where a label shows more than once, the
        // one drawn last is clicked. orElseThrow fails the test if the label is absent.
        DrawnText button = game.client.lastFrame().texts().stream().filter(text -> text.text().equals(label)).reduce((a, b) -> b).orElseThrow();
        game.click(button.x(), button.y() + 2);
    }

    /** Back in the settings: one title, footer and radius row, and the list still scrolls. */
    private static void assertSettingsShownOnce(Game game, String radius) {
        // Five ticks let the returning screen settle before its texts are counted.
        game.tick(5);
        for (String text : List.of("Non-Sucking Chest Access Settings", "Reset", "Done", radius)) {
            assertEquals(1, Collections.frequency(game.shown(), text), text + " in " + game.shown());
        }
        int top = game.shownAt(radius).y();
        game.hover(game.client.getWindow().getGuiScaledWidth() / 2.0, 200, 1);
        // One step of scrolling up must move the radius row down. The opposite step afterwards
        // restores the position.
        game.client.mouseHandler.scroll(0, 1);
        game.tick(1);
        assertTrue(game.shownAt(radius).y() > top, "the list scrolls");
        game.client.mouseHandler.scroll(0, -1);
    }

    @Test
    void theRadiusScreenViewsFromAboveAndSetsTheRadius() {
        try (Game game = Game.start(folder)) {
            game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            game.place(new BlockPos(16, 64, 0), Blocks.BARREL.defaultBlockState());
            game.openInventory();
            // The chest 2 blocks out along x is listed at the default radius, but the barrel at x
            // 16 is not.
            assertEquals(List.of("Chest"), game.shown().stream().filter(List.of("Chest", "Barrel")::contains).toList());

            game.clickAt(game.itemShown(Items.MAP), MouseButtonEvent.LEFT);
            assertTrue(game.client.gui.screen() instanceof RadiusScreen);
            // After 25 ticks the camera points straight down from more than 8 blocks above the
            // player, with clouds off.
            game.tick(25);
            Camera camera = game.client.gameRenderer.getMainCamera();
            assertEquals(90f, camera.xRot());
            assertTrue(camera.position().y > game.player.getY() + 8, "the camera looks down from above the player");
            assertEquals(CloudStatus.OFF, game.client.options.cloudStatus().get());
            // Yellow is used for the 96 outline lines and for the chest's box. The barrel's box is
            // grey, since it lies outside.
            assertEquals(96, gizmos(0xFFFFD21E, Gizmos.Line.class));
            assertEquals(1, gizmos(0xFFFFD21E, AABB.class), "the chest inside the radius");
            assertEquals(1, gizmos(0xFFA0A0A0, AABB.class), "the barrel outside");

            // "+" raises the radius by one, from 16 to 17.
            press(game, "+");
            assertEquals(17, Radius.of(game.player));
            press(game, "Done");
            // Done must bring back first person view and fancy clouds, with render distance at 12.
            // At 17, the barrel at x 16 is now listed.
            assertEquals(CameraType.FIRST_PERSON, game.client.options.getCameraType());
            assertEquals(CloudStatus.FANCY, game.client.options.cloudStatus().get());
            assertEquals(12, game.client.options.renderDistance().get());
            game.tick(25);
            assertEquals(List.of("Chest", "Barrel"), game.shown().stream().filter(List.of("Chest", "Barrel")::contains).toList());

            game.openSettings();
            // Scrolls the settings at most 30 steps until the radius row shows the server's 17.
            for (int step = 0; step < 30 && !game.shown().contains("17 blocks"); step++) {
                game.hover(game.client.getWindow().getGuiScaledWidth() / 2.0, 200, 1);
                game.client.mouseHandler.scroll(0, -1);
            }
            assertTrue(game.shown().contains("17 blocks"), "the settings show the server's radius");
            game.client.mouseHandler.scroll(0, -5);
            game.tick(1);
            DrawnItem view = game.client.lastFrame().items().stream().filter(item -> item.stack().is(Items.SPYGLASS))
                .reduce((a, b) -> b).orElseThrow();
            // The last spyglass drawn opens the radius view from the settings. There, -5 takes 17
            // down to 12.
            game.click(view.x() + 8, view.y() + 8);
            press(game, "-5");
            press(game, "Done");
            assertSettingsShownOnce(game, "12 blocks");
            // Reset then Cancel leaves the radius at 12. A second Reset instead restores the
            // default of 16.
            press(game, "Reset");
            press(game, "Cancel");
            assertSettingsShownOnce(game, "12 blocks");
            press(game, "Reset");
            press(game, "Reset");
            assertEquals(16, Radius.of(game.player));
        }
    }
}
