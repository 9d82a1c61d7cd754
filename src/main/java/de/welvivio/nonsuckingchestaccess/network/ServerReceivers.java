/*
 * Sets up the mod's network protocol on the server: register first gives every serverbound and
 * clientbound payload type its codec, then attaches one receiver to each serverbound type. Each
 * receiver takes the sending player from the context and checks a gate built from the open menu,
 * whether the player is alive and whether they are spectating. If the gate holds, it passes the
 * payload's fields to a feature class such as NearbyItems, SlotClicker, ContainerSorter or Loans.
 * A request that fails its gate is dropped without a reply. The two private predicates at the end
 * are the shared gates, and servesMouseActions builds on showsList.
 */
package de.welvivio.nonsuckingchestaccess.network;

import de.welvivio.nonsuckingchestaccess.BrewingFiller;
import de.welvivio.nonsuckingchestaccess.BrewingGraph;
import de.welvivio.nonsuckingchestaccess.ContainerNames;
import de.welvivio.nonsuckingchestaccess.ContainerSorter;
import de.welvivio.nonsuckingchestaccess.CreativeCursor;
import de.welvivio.nonsuckingchestaccess.Favorites;
import de.welvivio.nonsuckingchestaccess.ItemPutter;
import de.welvivio.nonsuckingchestaccess.Loans;
import de.welvivio.nonsuckingchestaccess.NearbyItems;
import de.welvivio.nonsuckingchestaccess.OutlineFinder;
import de.welvivio.nonsuckingchestaccess.Radius;
import de.welvivio.nonsuckingchestaccess.RecipeSupply;
import de.welvivio.nonsuckingchestaccess.SlotClicker;
import de.welvivio.nonsuckingchestaccess.TradeCounter;
import de.welvivio.nonsuckingchestaccess.TradeFiller;
import de.welvivio.nonsuckingchestaccess.Trash;
import de.welvivio.nonsuckingchestaccess.Workstations;

import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.MerchantMenu;

/** Registers the custom payload types and the server-side receivers. */
public final class ServerReceivers {

    /**
     * No instances; every member is static.
     */
    private ServerReceivers() {
    }

    /**
     * The codecs are registered before the receivers, so each receiver's type can already be
     * decoded; a packet whose type has no codec here could not be read.
     */
    public static void register() {
        // Serverbound types, the ones clients send. Each of the 24 types registered in this block
        // gets exactly one receiver further down.
        PayloadTypeRegistry.serverboundPlay().register(RequestListPayload.TYPE, RequestListPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(StorePayload.TYPE, StorePayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SlotClickPayload.TYPE, SlotClickPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ReturnLoansPayload.TYPE, ReturnLoansPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RenamePayload.TYPE, RenamePayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleAutoReturnPayload.TYPE, ToggleAutoReturnPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SetRadiusPayload.TYPE, SetRadiusPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RequestServerValuesPayload.TYPE, RequestServerValuesPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ResetServerValuesPayload.TYPE, ResetServerValuesPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SortPayload.TYPE, SortPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ToggleFavoritePayload.TYPE, ToggleFavoritePayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(MoveFavoritePayload.TYPE, MoveFavoritePayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(AutoSortPayload.TYPE, AutoSortPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RequestOutlinesPayload.TYPE, RequestOutlinesPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(TrashPayload.TYPE, TrashPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(GesturePayload.TYPE, GesturePayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RecipeBookPrefPayload.TYPE, RecipeBookPrefPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RequestRecipeItemsPayload.TYPE, RequestRecipeItemsPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(TakeBackTrashPayload.TYPE, TakeBackTrashPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RequestBrewingPayload.TYPE, RequestBrewingPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(BrewPayload.TYPE, BrewPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RequestTradesPayload.TYPE, RequestTradesPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(FillTradePayload.TYPE, FillTradePayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(FillTradeAllPayload.TYPE, FillTradeAllPayload.STREAM_CODEC);

        // Clientbound types the server sends back. Without a codec here such a payload could not
        // be encoded, including the ServerValuesPayload reply built further down.
        PayloadTypeRegistry.clientboundPlay().register(ItemListPayload.TYPE, ItemListPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(CreativeCursorPayload.TYPE, CreativeCursorPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ServerValuesPayload.TYPE, ServerValuesPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(FavoritesPayload.TYPE, FavoritesPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OutlinesPayload.TYPE, OutlinesPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(TrashShownPayload.TYPE, TrashShownPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(RecipeItemsPayload.TYPE, RecipeItemsPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(BrewingPayload.TYPE, BrewingPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(TradesPayload.TYPE, TradesPayload.STREAM_CODEC);

        // Answered for every sender, with no check on the menu, whether the player is alive, or
        // spectator mode.
        ServerPlayNetworking.registerGlobalReceiver(RequestOutlinesPayload.TYPE,
                (payload, context) -> OutlineFinder.answer(context.player()));

        ServerPlayNetworking.registerGlobalReceiver(RequestListPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // The list is sent only while the panel is up. Set.copyOf merges duplicate entries
            // from the client's collection and throws on a null element.
            if (showsList(player)) {
                NearbyItems.sendList(player, Set.copyOf(payload.open()));
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(StorePayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // A store needs the panel up and a living, non-spectating player. If containerFor
            // finds no container for the key, nothing happens. The put runs inside
            // CreativeCursor.around, which receives the client's creativeCursor value.
            if (showsList(player) && player.isAlive() && !player.isSpectator()) {
                NearbyItems.containerFor(player, payload.key()).ifPresent(container ->
                        CreativeCursor.around(player, payload.creativeCursor(),
                                () -> ItemPutter.putInto(player, payload.key(), container, payload.onlyOne())));
            }
        });

        // Same gate and container lookup as a store, but SlotClicker.click also gets the slot
        // index and the click kind from the payload.
        ServerPlayNetworking.registerGlobalReceiver(SlotClickPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            if (showsList(player) && player.isAlive() && !player.isSpectator()) {
                NearbyItems.containerFor(player, payload.key()).ifPresent(container ->
                        CreativeCursor.around(player, payload.creativeCursor(),
                                () -> SlotClicker.click(player, payload.key(), container, payload.slot(), payload.click())));
            }
        });

        // No gate: the preference is saved for any menu and any player state.
        ServerPlayNetworking.registerGlobalReceiver(RecipeBookPrefPayload.TYPE,
                (payload, context) -> RecipeSupply.setUsing(context.player(), payload.using()));

        ServerPlayNetworking.registerGlobalReceiver(RequestRecipeItemsPayload.TYPE, (payload, context) -> {
            // Items are sent only while RecipeSupply.uses is true for the sender; otherwise the
            // request is dropped with no reply.
            if (RecipeSupply.uses(context.player())) {
                RecipeSupply.sendItems(context.player());
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestBrewingPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // The pattern checks that a brewing stand menu is open and also binds it for
            // BrewingGraph.send; with any other menu the request is dropped.
            if (player.containerMenu instanceof BrewingStandMenu stand) {
                BrewingGraph.send(player, stand);
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(BrewPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // Unlike the graph request, starting a brew checks only that the player is alive and
            // not spectating, not which menu is open.
            if (player.isAlive() && !player.isSpectator()) {
                BrewingFiller.start(player, payload.target());
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestTradesPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // Trades are sent only while a MerchantMenu is open, and the pattern binds that menu
            // for TradeCounter.send.
            if (player.containerMenu instanceof MerchantMenu merchant) {
                TradeCounter.send(player, merchant);
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(FillTradePayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // Fills one trade. The false flag is the only difference from the FillTradeAllPayload
            // receiver below, which calls the same method with true.
            if (player.isAlive() && !player.isSpectator()) {
                TradeFiller.fill(player, payload.index(), false);
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(FillTradeAllPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            if (player.isAlive() && !player.isSpectator()) {
                TradeFiller.fill(player, payload.index(), true);
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(GesturePayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // Gestures use the stricter gate. For example, a creative player with only the plain
            // inventory open is refused, while the same player at a workstation menu is served.
            if (servesMouseActions(player)) {
                NearbyItems.containerFor(player, payload.key()).ifPresent(container ->
                        SlotClicker.gesture(player, payload.key(), container, payload.slot(), payload.gesture()));
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(TrashPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            if (servesMouseActions(player)) {
                // Throwing away uses the same gate as gestures but needs no container key or
                // lookup.
                Trash.throwAway(player);
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(TakeBackTrashPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            if (servesMouseActions(player)) {
                Trash.takeBack(player);
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(ReturnLoansPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // Returning loans, renaming and both favorite actions below share the store gate:
            // panel up, alive, not spectating.
            if (showsList(player) && player.isAlive() && !player.isSpectator()) {
                Loans.returnAll(player);
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(RenamePayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            if (showsList(player) && player.isAlive() && !player.isSpectator()) {
                ContainerNames.rename(player, payload.key(), payload.name());
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(ToggleFavoritePayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            if (showsList(player) && player.isAlive() && !player.isSpectator()) {
                Favorites.toggle(player, payload.key());
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(MoveFavoritePayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            if (showsList(player) && player.isAlive() && !player.isSpectator()) {
                Favorites.move(player, payload.key(), payload.before());
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(SortPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // Dead or spectating players are turned away before the target is looked at. Of the
            // three targets, only LIST also needs the panel up.
            if (!player.isAlive() || player.isSpectator()) {
                return;
            }
            switch (payload.target()) {
                // WINDOW passes false as the third argument; the auto-sort receiver below calls
                // the same method with true.
                case WINDOW -> ContainerSorter.sortWindow(player, payload.mode(), false);
                case INVENTORY -> ContainerSorter.sortInventory(player, payload.mode());
                case LIST -> {
                    if (showsList(player)) {
                        // The key is optional: a LIST sort with no key, or with a key that
                        // resolves to no container, does nothing.
                        payload.key().ifPresent(key -> NearbyItems.containerFor(player, key).ifPresent(container -> {
                            // Loans.relocate gets the key and the container only when sort returns
                            // true; a false result leaves the loans untouched.
                            if (ContainerSorter.sort(container, payload.mode(), player.registryAccess())) {
                                Loans.relocate(key, container);
                            }
                        }));
                    }
                }
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(AutoSortPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            if (player.isAlive() && !player.isSpectator()) {
                // Same method as the WINDOW sort, with the flag set to true. There is no panel
                // check, only alive and not spectating.
                ContainerSorter.sortWindow(player, payload.mode(), true);
            }
        });

        // This receiver and the radius receiver below have no gate: they apply for any menu, even
        // for a dead or spectating player.
        ServerPlayNetworking.registerGlobalReceiver(ToggleAutoReturnPayload.TYPE,
                (payload, context) -> Loans.toggleAutoReturn(context.player()));

        // The radius is passed on exactly as the client sent it; no range check happens here.
        ServerPlayNetworking.registerGlobalReceiver(SetRadiusPayload.TYPE,
                (payload, context) -> Radius.set(context.player(), payload.radius()));

        // The reply goes through responseSender, so only the asking client receives its current
        // radius and auto-return flag.
        ServerPlayNetworking.registerGlobalReceiver(RequestServerValuesPayload.TYPE, (payload, context) ->
                context.responseSender().sendPacket(new ServerValuesPayload(
                        Radius.of(context.player()), Loans.returnsAutomatically(context.player()))));

        ServerPlayNetworking.registerGlobalReceiver(ResetServerValuesPayload.TYPE, (payload, context) -> {
            // Both values are reset with no gate. This handler sends no reply, so the client
            // learns the new values only through a later RequestServerValuesPayload.
            Radius.reset(context.player());
            Loans.resetAutoReturn(context.player());
        });
    }

    /** Whether the player currently has a menu open that shows the item-list panel. */
    private static boolean showsList(ServerPlayer player) {
        // Compares references: true for the player's own inventory menu or any menu that
        // Workstations.isWorkstation accepts, false for every other open menu.
        return player.containerMenu == player.inventoryMenu || Workstations.isWorkstation(player.containerMenu);
    }

    /**
     * Whether mouse actions of this player can be served: the item-list panel is
     * up, the player is alive and not spectating, and a creative player is not in
     * the plain inventory.
     */
    private static boolean servesMouseActions(ServerPlayer player) {
        // For a player not in creative mode the last clause is always true. For a creative player
        // it holds only when the open menu is not inventoryMenu.
        return showsList(player)
                && player.isAlive()
                && !player.isSpectator()
                && (!player.isCreative() || player.containerMenu != player.inventoryMenu);
    }
}
