package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.network.TrashShownPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The trash: holds the last thrown-away carried stack per player until it is taken back, the window
 * closes or the player disconnects. The client is told what the trash currently shows.
 */
public final class Trash {
    /** The last thrown-away stack per player. */
    private static final Map<UUID, ItemStack> LAST = new HashMap<>();

    private Trash() {
    }

    public static void register() {
        // Drop the stash when the player disconnects.
        ServerPlayConnectionEvents.DISCONNECT.register((listener, server) -> LAST.remove(listener.getPlayer().getUUID()));
    }

    /** Throws the carried stack away, keeping it as the last one and showing it. */
    public static void throwAway(ServerPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        ItemStack carried = menu.getCarried();
        if (carried.isEmpty()) {
            return;
        }
        // A new throw replaces the previous stash, which is then gone; the stored stack is cleared
        // from the cursor right after.
        LAST.put(player.getUUID(), carried);
        menu.setCarried(ItemStack.EMPTY);
        show(player, carried);
    }

    /** Puts the last thrown-away stack back on the cursor, only when nothing is carried. */
    public static void takeBack(ServerPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        // With something on the cursor nothing happens and the stash stays.
        if (!menu.getCarried().isEmpty()) {
            return;
        }
        ItemStack last = LAST.remove(player.getUUID());
        if (last != null) {
            menu.setCarried(last);
            show(player, ItemStack.EMPTY);
        }
    }

    /** A window is closing: the thrown-away stack is discarded. */
    public static void windowClosed(ServerPlayer player) {
        // The client is told only when something was actually discarded.
        if (LAST.remove(player.getUUID()) != null) {
            show(player, ItemStack.EMPTY);
        }
    }

    private static void show(ServerPlayer player, ItemStack trashed) {
        // Clients that have not registered this payload are never sent it.
        if (ServerPlayNetworking.canSend(player, TrashShownPayload.TYPE)) {
            ServerPlayNetworking.send(player, new TrashShownPayload(trashed.copy()));
        }
    }
}
