package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.RecipeSupply;
import de.welvivio.nonsuckingchestaccess.client.mixin.AbstractRecipeBookScreenAccessor;
import de.welvivio.nonsuckingchestaccess.client.mixin.RecipeBookComponentInvoker;
import de.welvivio.nonsuckingchestaccess.compat.Windows;
import de.welvivio.nonsuckingchestaccess.network.RecipeBookPrefPayload;
import de.welvivio.nonsuckingchestaccess.network.RecipeItemsPayload;
import de.welvivio.nonsuckingchestaccess.network.RequestRecipeItemsPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * The items the server reports as available to recipes from containers, added to what the recipe
 * book counts while a suitable recipe book screen is open.
 */
public final class RecipeItems {
    /**
     * Always replaced as a whole. It is emptied on join, when the setting is sent, and when a book
     * screen closes.
     */
    private static List<RecipeItemsPayload.Entry> available = List.of();
    private static int ticksToAsk;

    private RecipeItems() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(RecipeItemsPayload.TYPE, (payload, context) -> {
            // Only taken while a suitable recipe book screen is open, and only when something changed.
            if (Windows.current() instanceof AbstractRecipeBookScreen<?> screen
                    && RecipeSupply.suits(screen.getMenu()) && !sameAs(payload.entries())) {
                available = payload.entries();
                updateBook();
            }
        });
        // On joining, the server learns the setting, and anything from an earlier connection is
        // dropped.
        ClientPlayConnectionEvents.JOIN.register((listener, sender, client) -> sendSetting());
        ScreenEvents.AFTER_INIT.register(RecipeItems::attach);
    }

    /** Tells the server whether the book counts containers, and drops what was known so far. */
    static void sendSetting() {
        available = List.of();
        if (ClientPlayNetworking.canSend(RecipeBookPrefPayload.TYPE)) {
            ClientPlayNetworking.send(new RecipeBookPrefPayload(ClientSettings.recipeBookUsesContainers()));
        }
    }

    /**
     * Registered on every screen but decides for itself: nothing is attached while the setting is
     * off, the screen has no suitable recipe book, or the server does not take the request.
     */
    private static void attach(Minecraft client, Screen screen, int width, int height) {
        if (!ClientSettings.recipeBookUsesContainers()
                || !(screen instanceof AbstractRecipeBookScreen<?> book)
                || !RecipeSupply.suits(book.getMenu())
                || !ClientPlayNetworking.canSend(RequestRecipeItemsPayload.TYPE)) {
            return;
        }
        // Asks on the first tick, then every 20 ticks while the book is visible; a click makes the
        // next tick ask again.
        ticksToAsk = 0;
        ScreenEvents.afterTick(screen).register(instance -> {
            // The counter keeps falling while the book is hidden, so it can go below zero. The
            // first tick the book is visible then asks at once.
            if (--ticksToAsk <= 0 && bookOf(book).isVisible()) {
                ticksToAsk = 20;
                ClientPlayNetworking.send(new RequestRecipeItemsPayload());
            }
        });
        ScreenMouseEvents.afterMouseClick(screen).register((instance, event, consumed) -> {
            // One is enough for the next tick's decrement to reach zero. A value already lower is
            // left as it is.
            ticksToAsk = Math.min(ticksToAsk, 1);
            // The click's own result is passed through unchanged.
            return consumed;
        });
        // Entries are dropped when the screen closes so no other screen counts them.
        ScreenEvents.remove(screen).register(instance -> available = List.of());
    }

    /** Adds every reported entry to the book's counted contents. */
    public static void addTo(AbstractContainerMenu menu, StackedItemContents contents) {
        // Known entries are ignored for menus that do not suit.
        if (!RecipeSupply.suits(menu)) {
            return;
        }
        for (RecipeItemsPayload.Entry entry : available) {
            contents.accountStack(entry.item().copyWithCount(entry.count()), entry.count());
        }
    }

    /** Makes a visible recipe book recount its contents. */
    private static void updateBook() {
        if (Windows.current() instanceof AbstractRecipeBookScreen<?> screen) {
            RecipeBookComponent<?> book = bookOf(screen);
            if (book.isVisible()) {
                ((RecipeBookComponentInvoker) book).nonsuckingchestaccess$updateStackedContents();
            }
        }
    }

    // The book component is not exposed, hence the accessor.
    private static RecipeBookComponent<?> bookOf(AbstractRecipeBookScreen<?> screen) {
        return ((AbstractRecipeBookScreenAccessor) screen).getRecipeBookComponent();
    }

    /** Compares counts and item types entry by entry. */
    private static boolean sameAs(List<RecipeItemsPayload.Entry> entries) {
        if (entries.size() != available.size()) {
            return false;
        }
        for (int i = 0; i < entries.size(); i++) {
            RecipeItemsPayload.Entry entry = entries.get(i);
            RecipeItemsPayload.Entry known = available.get(i);
            // Only count and item type are compared. A report that differs only in item components
            // counts as the same and is not taken.
            if (entry.count() != known.count() || !entry.item().is(known.item().getItem())) {
                return false;
            }
        }
        return true;
    }
}
