/*
 * Drives the brewing guide from a brewing stand's window and checks what picking a potion does to
 * the stand. openGuide opens the stand and the guide, and pick clicks a potion where the last
 * frame drew it. In the first test, the three water bottles (two from the chest, one from the
 * inventory), one nether wart and the blaze powder go into the stand, and the stand then brews. In
 * the second test, the stand already holds other items and every inventory and chest slot is full,
 * so the guide shows a message and leaves the stand as it was.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnItem;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrewingTest {
    /**
     * Both tests place the stand here, and openGuide opens it from here, so the two must agree.
     */
    private static final BlockPos STAND = new BlockPos(1, 64, 2);

    @TempDir
    Path folder;

    private static ItemStack potion(Holder<Potion> potion) {
        return PotionContents.createItemStack(Items.POTION, potion);
    }

    /** Opens the stand's window and, from its book button, the brewing guide; waits for the plan. */
    private static void openGuide(Game game) {
        game.use(STAND);
        DrawnText book = game.shownAt("Brewing Book");
        // Clicks two pixels below the point where the text is reported, as Game.header does, so
        // the click lands on the label.
        game.click(book.x(), book.y() + 2);
        game.tick(25);
    }

    /** Picks the potion where the guide draws it. */
    private static void pick(Game game, Holder<Potion> potion) {
        // The reduce keeps the last matching item in drawing order, so earlier-drawn copies of the
        // same potion are passed over; with no match the test fails with the potion's name.
        DrawnItem shown = game.client.lastFrame().items().stream()
            .filter(item -> item.stack().getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).is(potion)
                && item.stack().is(Items.POTION))
            .reduce((first, second) -> second).orElseThrow(() -> new AssertionError(potion + " is not in the guide"));
        // Three pixels into the drawn item, so the click falls inside its square rather than on
        // its corner.
        game.click(shown.x() + 3, shown.y() + 3);
        game.tick(2);
    }

    @Test
    void pickingAPotionFillsTheStandFromInventoryAndContainers() {
        try (Game game = Game.start(folder)) {
            BrewingStandBlockEntity stand = game.place(STAND, Blocks.BREWING_STAND.defaultBlockState());
            ChestBlockEntity chest = game.place(new BlockPos(-2, 64, 0), Blocks.CHEST.defaultBlockState());
            // There are exactly three water bottles, two here and one in inventory slot 5, one for
            // each bottle slot of the stand.
            chest.setItem(0, potion(Potions.WATER));
            chest.setItem(1, potion(Potions.WATER));
            // There are two nether warts so that one can be seen left over: the brew takes one,
            // and the chest keeps 1.
            chest.setItem(2, new ItemStack(Items.NETHER_WART, 2));
            game.player.getInventory().setItem(5, potion(Potions.WATER));
            game.player.getInventory().setItem(6, new ItemStack(Items.BLAZE_POWDER, 1));
            openGuide(game);

            pick(game, Potions.AWKWARD);
            for (int slot = 0; slot < 3; slot++) {
                assertTrue(ItemStack.isSameItemSameComponents(potion(Potions.WATER), stand.getItem(slot)));
            }
            assertTrue(stand.getItem(BrewingStandBlockEntity.INGREDIENT_SLOT).is(Items.NETHER_WART));
            assertTrue(game.player.getInventory().getItem(6).isEmpty(), "the blaze powder went in, and burns as fuel");
            assertEquals(1, chest.getItem(2).getCount());

            // One full brewing time turns the three water bottles into awkward potions and uses up
            // the wart in the ingredient slot.
            game.tick(BrewingStandBlockEntity.BREW_TIME);
            assertTrue(IntStream.range(0, 3).allMatch(slot -> ItemStack.isSameItemSameComponents(potion(Potions.AWKWARD), stand.getItem(slot)))
                && stand.getItem(BrewingStandBlockEntity.INGREDIENT_SLOT).isEmpty(), "the stand brewed the picked potion");
        }
    }

    @Test
    void whenWhatIsInTheStandHasNowhereToGoItSaysSo() {
        try (Game game = Game.start(folder)) {
            BrewingStandBlockEntity stand = game.place(STAND, Blocks.BREWING_STAND.defaultBlockState());
            // The stand holds a water bottle, sugar and fuel, which would have to be taken out
            // before the awkward potion could be set up.
            stand.setItem(0, potion(Potions.WATER));
            stand.setItem(BrewingStandBlockEntity.INGREDIENT_SLOT, new ItemStack(Items.SUGAR));
            stand.setItem(BrewingStandBlockEntity.FUEL_SLOT, new ItemStack(Items.BLAZE_POWDER));
            ChestBlockEntity chest = game.place(new BlockPos(-2, 64, 0), Blocks.CHEST.defaultBlockState());
            Container inventory = game.player.getInventory();
            // All 36 inventory slots and all 27 chest slots get full stacks of dirt, so nothing
            // taken out of the stand has anywhere to go.
            for (int slot = 0; slot < 36; slot++) inventory.setItem(slot, new ItemStack(Items.DIRT, 64));
            for (int slot = 0; slot < 27; slot++) chest.setItem(slot, new ItemStack(Items.DIRT, 64));
            // The wart that is needed is still there, so the only thing that stops the fill is the
            // lack of room.
            chest.setItem(0, new ItemStack(Items.NETHER_WART));
            openGuide(game);

            pick(game, Potions.AWKWARD);
            assertTrue(game.shown().contains("No room to take the items out of the brewing stand"), game.shown().toString());
            // The sugar stays in the ingredient slot, so nothing in the stand changed.
            assertTrue(stand.getItem(BrewingStandBlockEntity.INGREDIENT_SLOT).is(Items.SUGAR));
        }
    }
}
