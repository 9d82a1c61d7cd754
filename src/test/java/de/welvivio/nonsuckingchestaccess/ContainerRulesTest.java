/*
 * Builds small worlds and sends the mod's payloads, then checks the results on the server. The
 * first test stores the cursor's stack into a bundle in the inventory. The second checks which
 * nearby containers the listing holds, and how big the left chest half reads. The third fills a
 * villager's trade payment from a chest, and only when the whole cost can be met.
 */
package de.welvivio.nonsuckingchestaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welvivio.nonsuckingchestaccess.network.ContainerKey;
import de.welvivio.nonsuckingchestaccess.network.FillTradePayload;
import de.welvivio.nonsuckingchestaccess.network.SlotClickPayload;
import de.welvivio.nonsuckingchestaccess.network.StorePayload;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.world.LockCode;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the panel's jobs rest on, from what the client sends. */
class ContainerRulesTest {
    @TempDir
    Path folder;

    /**
     * Keys of the sources around the player, in the order NearbyItems gives them.
     */
    private static List<ContainerKey> listed(Game game) {
        return NearbyItems.sourcesAround(game.player).stream().map(Source::key).toList();
    }

    @Test
    void aCarriedBundleTakesOnlyWhatItsWeightAllows() {
        try (Game game = Game.start(folder)) {
            ItemStack bundle = new ItemStack(Items.BUNDLE);
            // The bundle starts with 48 stone.
            bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(ItemStackTemplate.fromNonEmptyStack(new ItemStack(Items.STONE, 48)))));
            game.player.getInventory().setItem(3, bundle);
            ChestBlockEntity chest = game.place(new BlockPos(2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.STONE, 32));

            // The left click takes the chest's 32 stone onto the cursor, which the store then
            // draws from.
            game.send(new SlotClickPayload(ContainerKey.at(new BlockPos(2, 64, 0)), 0, SlotClickPayload.Click.LEFT, Optional.empty()));
            game.send(new StorePayload(ContainerKey.inInventory(3), false, Optional.empty()));
            game.tick(2);

            // A bundle holds at most 64 stone; 48 inside leaves room for 16, so 16 of the 32 stay
            // on the cursor.
            assertEquals(16, game.player.containerMenu.getCarried().getCount());
            assertEquals(64, game.player.getInventory().getItem(3).get(DataComponents.BUNDLE_CONTENTS)
                .itemCopies().mapToInt(ItemStack::getCount).sum());
        }
    }

    @Test
    void onlyTrustedContainersAreListedAndJoined() {
        try (Game game = Game.start(folder)) {
            BlockPos left = new BlockPos(3, 64, 0);
            game.place(left, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
            ItemStack locked = new ItemStack(Items.CHEST);
            locked.set(DataComponents.LOCK, new LockCode("key"));
            // The right half is set as if placed from an item with a lock, next to an unlocked
            // left half.
            game.placeFrom(left.east(), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT), locked);
            // Marks a structure whose box runs from x -8 to -2, so the barrel placed at x -3
            // stands inside it.
            game.level.getChunkAt(new BlockPos(-4, 64, 0)).setStartForStructure(
                new StructureStart(new Structure("ruin"), new BoundingBox(-8, 60, -4, -2, 70, 4)));
            game.place(new BlockPos(-3, 63, 0), Blocks.STONE.defaultBlockState());
            game.player.getInventory().setItem(0, new ItemStack(Items.BARREL));
            // Using the stone's top with the barrel in hand places the barrel at (-3, 64, 0), as a
            // player would.
            game.use(new BlockPos(-3, 63, 0));

            // The list holds the player-placed barrel, inside the structure box, and the left
            // chest half; the locked right half is absent.
            assertEquals(List.of(ContainerKey.at(new BlockPos(-3, 64, 0)), ContainerKey.at(left)), listed(game));
            // 27 slots means the left half is read alone, not joined into a 54-slot double chest
            // with the locked half.
            assertEquals(27, NearbyItems.sourceFor(game.player, ContainerKey.at(left)).orElseThrow().content().getContainerSize());
        }
    }

    @Test
    void aTradeIsFilledAllOrNothing() {
        try (Game game = Game.start(folder)) {
            ChestBlockEntity chest = game.place(new BlockPos(-2, 64, 0), Blocks.CHEST.defaultBlockState());
            chest.setItem(0, new ItemStack(Items.EMERALD, 10));
            Villager villager = new Villager(game.level);
            villager.setPos(2.5, 64, 0.5);
            game.level.addFreshEntity(villager);
            MerchantOffers offers = new MerchantOffers();
            // The trade costs 5 emeralds plus one book for a diamond; the chest holds emeralds but
            // as yet no book.
            offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 5), Optional.of(new ItemCost(Items.BOOK)), new ItemStack(Items.DIAMOND), 0, 12));
            villager.setOffers(offers);
            // Interacting with the villager opens its trade window, whose slots 0 and 1 are the
            // two payment slots.
            game.send(new ServerboundInteractPacket(villager.getId()));
            game.tick(2);

            game.send(new FillTradePayload(0));
            game.tick(2);
            // Without a book, no emeralds move either: slot 0 stays empty and the chest keeps all
            // 10.
            assertTrue(game.player.containerMenu.getSlot(0).getItem().isEmpty());
            assertEquals(10, chest.getItem(0).getCount());

            chest.setItem(1, new ItemStack(Items.BOOK, 2));
            game.send(new FillTradePayload(0));
            game.tick(2);
            // With books present, the full cost goes in: 5 emeralds into slot 0 and 1 book into
            // slot 1.
            assertEquals(5, game.player.containerMenu.getSlot(0).getItem().getCount());
            assertEquals(1, game.player.containerMenu.getSlot(1).getItem().getCount());
        }
    }
}
