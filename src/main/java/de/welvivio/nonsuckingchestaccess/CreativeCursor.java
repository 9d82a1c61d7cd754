package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.network.CreativeCursorPayload;

import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/** Runs a click with the creative player's held stack put on the server-side cursor. Outside creative
 * mode, or with nothing held, the click runs unchanged. */
public final class CreativeCursor {
  private CreativeCursor() {
  }

  /**
   * Puts a copy of {@code held} on the cursor, runs the click, then clears the cursor and sends the
   * resulting cursor stack to the client.
   */
  public static void around(ServerPlayer player, Optional<ItemStack> held, Runnable click) {
    // Only players with infinite materials get the requested stack on the cursor; everyone else
    // clicks with their real cursor.
    if (held.isEmpty() || !player.hasInfiniteMaterials()) {
      click.run();
      return;
    }
    AbstractContainerMenu menu = player.containerMenu;
    // A copy, so the click cannot change the caller's stack.
    menu.setCarried(held.get().copy());
    click.run();
    // Copied before clearing, so the result of the click is not lost.
    ItemStack after = menu.getCarried().copy();
    // The stack must not stay on the server cursor; the client learns the result from the payload.
    menu.setCarried(ItemStack.EMPTY);
    ServerPlayNetworking.send(player, new CreativeCursorPayload(after));
  }
}
