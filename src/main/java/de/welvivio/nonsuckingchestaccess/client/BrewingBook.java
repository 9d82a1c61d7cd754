package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.client.mixin.AbstractContainerScreenAccessor;
import de.welvivio.nonsuckingchestaccess.compat.Windows;
import de.welvivio.nonsuckingchestaccess.network.BrewPayload;
import de.welvivio.nonsuckingchestaccess.network.BrewingPayload;
import de.welvivio.nonsuckingchestaccess.network.RequestBrewingPayload;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.util.Util;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The brewing stand side of the brewing book: a button on the stand's window
 * that opens the book, a request for the brewing plan about once a second
 * while the stand is open, and the plan resolved from the server's answer.
 */
final class BrewingBook {

    static final String TEXTS = "nonsuckingchestaccess.brewing.";

    /** Space between the stand's window and the button. */
    private static final int GAP_TO_WINDOW = 4;

    private static final int NEVER = Integer.MAX_VALUE;

    /**
     * How long a pressed brew stays the target while the stand has not
     * started brewing.
     */
    private static final long TARGET_START_MILLIS = 5000;

    private static @Nullable BrewingPayload shown;
    private static @Nullable Plan plan;
    private static int ticksToAsk;
    private static boolean wasBrewing;
    /**
     * Set while switching from the stand to the book, so that removing the
     * stand's screen does not end the visit.
     */
    private static boolean switchingToBook;

    /** Whether the bubble has been seen during this stand visit. */
    private static boolean pointedOutThisVisit;
    private static @Nullable ItemStack target;	// the potion of the last pressed brew
    private static long targetSince;
    /** The target of the last brew that finished. */
    private static @Nullable ItemStack finished;
    private static long finishedAt;

    private BrewingBook() {
    }

    /** Registers the plan receiver and the hook on the stand's screen. */
    static void register() {
        ClientPlayNetworking.registerGlobalReceiver(BrewingPayload.TYPE, (payload, context) -> {
            // Answers that arrive after the stand was closed are dropped, so no plan outlives the
            // stand.
            if (context.client().player == null
                    || !(context.client().player.containerMenu instanceof BrewingStandMenu)) {
                return;
            }
            shown = payload;
            plan = Plan.of(payload);
        });
        ScreenEvents.AFTER_INIT.register(BrewingBook::attach);
    }

    static @Nullable BrewingPayload shown() {
        return shown;
    }

    static @Nullable Plan plan() {
        return plan;
    }

    static boolean isSwitchingToBook() {
        return switchingToBook;
    }

    /** Forgets the plan and the target of the stand that was left. */
    static void standLeft() {
        shown = null;
        plan = null;
        target = null;
        pointedOutThisVisit = false;
    }

    /** Counts the bubble as seen, once per visit. */
    private static void bubbleSeen() {
        if (!pointedOutThisVisit) {
            pointedOutThisVisit = true;
            ClientSettings.countBrewingBookPointedOut();
        }
    }

    /** The potion of the last finished brew. */
    static @Nullable ItemStack finished() {
        return finished;
    }

    /** When the last brew finished. */
    static long finishedAt() {
        return finishedAt;
    }

    /** Whether a pressed brew is still awaited. */
    static boolean awaitsBrew() {
        return target != null;
    }

    /** The pressed potion while the stand is brewing. */
    static @Nullable ItemStack brewingTarget(BrewingStandMenu menu) {
        // The target is only reported once the stand has actually started brewing.
        return menu.getBrewingTicks() > 0 ? target : null;
    }

    /**
     * How many potions of this way the ingredients at hand allow; one
     * reagent serves three.
     */
    static int brewable(BrewingPayload.Way way) {
        // For example, 5 inputs and 1 reagent allow min(5, 3) = 3 potions.
        return Math.min(way.inputHave(), way.reagentHave() * 3);
    }

    private static void attach(Minecraft client, Screen screen, int scaledWidth, int scaledHeight) {
        // The hook is only added to the stand screen that is the current window, and only when the
        // panel is enabled and the server accepts requests.
        if (!(screen instanceof AbstractContainerScreen<?> stand)
                || !(stand.getMenu() instanceof BrewingStandMenu menu)
                || Windows.current() != screen
                || !ClientSettings.showsBrewingPanel()
                || !ClientPlayNetworking.canSend(RequestBrewingPayload.TYPE)) {
            return;
        }

        /* A fresh visit asks on the first tick. */
        ticksToAsk = 0;
        wasBrewing = false;

        BrewingBookButton button = new BrewingBookButton(() -> plan == null ? -1 : plan.brewableCount(), BrewingBook::bubbleSeen,
                pressed -> {
                    // The bubble counts as seen again after returning from the book.
                    pointedOutThisVisit = false;
                    // Opening the book removes the stand screen and runs the remove listener
                    // below. Without this flag, standLeft would drop the plan and target.
                    switchingToBook = true;	// before the swap: remove ends the visit
                    Windows.open(new BrewingScreen(stand, menu));
                });
        if (pointedOutThisVisit || ClientSettings.pointsOutBrewingBook()) {
            button.showBubble();
        }
        ScreenEvents.remove(screen).register(removed -> {
            if (switchingToBook) {
                // The flag covers only one removal, so closing the stand later still ends the
                // visit.
                switchingToBook = false;
            } else {
                standLeft();
            }
        });
        Screens.getWidgets(screen).add(button);
        ScreenEvents.beforeExtract(screen).register((drawn, graphics, mouseX, mouseY, delta) -> {
            AbstractContainerScreenAccessor position = (AbstractContainerScreenAccessor) stand;
            /* Below the window where there is room, otherwise a square button
               to the right of it. */
            int below = position.getTopPos() + position.getImageHeight() + GAP_TO_WINDOW;
            boolean fits = below + BrewingBookButton.HEIGHT <= drawn.height;
            button.setCompact(!fits);
            if (fits) {
                button.setRectangle(position.getImageWidth(), BrewingBookButton.HEIGHT, position.getLeftPos(), below);
            } else {
                button.setRectangle(BrewingBookButton.HEIGHT, BrewingBookButton.HEIGHT, position.getLeftPos() + position.getImageWidth() + GAP_TO_WINDOW, position.getTopPos());
            }
            // In the compact layout the bubble never gets room.
            button.setBubbleRoom(fits && below + BrewingBookButton.HEIGHT + button.bubbleHeight(client.font) <= drawn.height);
        });

        ScreenEvents.afterTick(screen).register(ticked -> tick(menu));
        /* A click may change the slots: ask again on the next tick. */
        ScreenMouseEvents.afterMouseClick(screen).register((clicked, event, consumed) -> {
            // The min brings a later ask forward to the next tick without pushing back one that is
            // already due.
            ticksToAsk = Math.min(ticksToAsk, 1);
            return consumed;
        });
    }

    static void tick(BrewingStandMenu menu) {
        boolean brewing = menu.getBrewingTicks() > 0;
        // Only the change from brewing to idle counts as a finished brew.
        if (wasBrewing && !brewing) {
            ticksToAsk = 0;		// the brew finished, so the plan changed
            if (target != null) {
                finished = target;
                finishedAt = Util.getMillis();
            }
        }
        // A target whose brew has not started within TARGET_START_MILLIS of being pressed is given
        // up.
        if (!brewing && (wasBrewing || Util.getMillis() - targetSince > TARGET_START_MILLIS)) {
            /* the brew finished, or it did not start in time */
            target = null;
        }
        wasBrewing = brewing;

        // about once a second, sooner after a click or a brew
        ticksToAsk--;
        if (ticksToAsk <= 0) {
            // 20 ticks is one second at the standard 20 ticks per second.
            ticksToAsk = 20;
            ClientPlayNetworking.send(new RequestBrewingPayload());
        }
    }

    /** Asks the server to brew the potion and keeps it as the target. */
    static void brew(ItemStack potion) {
        target = potion;
        targetSince = Util.getMillis();
        ClientPlayNetworking.send(new BrewPayload(potion));
        ticksToAsk = Math.min(ticksToAsk, 1);
    }

    /**
     * The resolved plan: per node its best way, the brews it takes and its
     * NOW/LATER/NO state. Settled recursively with a cycle guard, since the
     * recipe graph can have loops.
     */
    record Plan(BrewingPayload.State[] state, int[] best, int[] brews, boolean fuel) {

        static Plan of(BrewingPayload payload) {
            List<BrewingPayload.Node> nodes = payload.nodes();
            BrewingPayload.State[] state = new BrewingPayload.State[nodes.size()];
            int[] best = new int[nodes.size()];
            int[] brews = new int[nodes.size()];
            // -1 marks a node as not yet settled. Settled values are 0 or more, or NEVER.
            Arrays.fill(brews, -1);
            Plan plan = new Plan(state, best, brews, payload.fuel());
            for (int index = 0; index < nodes.size(); index++) {
                // Each root gets an empty cycle guard. Nodes settled earlier are answered from
                // brews without walking them again.
                plan.settle(nodes, index, new HashSet<>());
            }
            return plan;
        }

        /** Brews until this node is at hand, NEVER if it cannot be made. */
        private int settle(List<BrewingPayload.Node> nodes, int index, Set<Integer> walking) {
            if (brews[index] >= 0) {
                return brews[index];
            }
            BrewingPayload.Node node = nodes.get(index);
            // The value returned for a node met again on the current walk is not stored. Only the
            // outer visit stores that node's result.
            if (!walking.add(index)) {
                // inside a cycle only a node already at hand counts
                return node.have() > 0 ? 0 : NEVER;
            }
            int chosen = -1;
            int chosenBrews = NEVER;
            int chosenRank = NEVER;
            for (int at = 0; at < node.ways().size(); at++) {
                BrewingPayload.Way way = node.ways().get(at);
                // NOW costs one brew. LATER costs the input's brews plus one, and stays NEVER
                // without adding, so NEVER + 1 cannot overflow.
                int needed = switch (way.state()) {
                    case NOW -> 1;
                    case LATER -> {
                        int before = settle(nodes, way.input(), walking);
                        yield before == NEVER ? NEVER : before + 1;
                    }
                    case NO -> NEVER;
                };
                /* equally near: more brewable first, then less missing */
                int rank = needed == NEVER ? missingOf(way) : -brewable(way);
                if (needed < chosenBrews || (needed == chosenBrews && rank < chosenRank)) {
                    chosen = at;
                    chosenBrews = needed;
                    chosenRank = rank;
                }
            }
            walking.remove(index);
            best[index] = chosen;
            // A node without ways ends as NO with best -1.
            state[index] = chosen < 0 ? BrewingPayload.State.NO : node.ways().get(chosen).state();
            // A node already at hand costs 0 brews but keeps its chosen way and state.
            brews[index] = node.have() > 0 ? 0 : chosenBrews;
            return brews[index];
        }

        private static int missingOf(BrewingPayload.Way way) {
            // This counts missing ingredient kinds, from 0 to 2.
            return (way.reagentHave() == 0 ? 1 : 0) + (way.inputHave() == 0 ? 1 : 0);
        }

        /** The chosen way, or null if the node has none. */
        BrewingPayload.@Nullable Way bestWay(BrewingPayload.Node node, int index) {
            return best[index] < 0 ? null : node.ways().get(best[index]);
        }

        /** How many nodes can be brewed right now; 0 without fuel. */
        int brewableCount() {
            // Without fuel nothing can be brewed, whatever the states say.
            if (!fuel) {
                return 0;
            }
            int count = 0;
            for (BrewingPayload.State known : state) {
                if (known == BrewingPayload.State.NOW) {
                    count++;
                }
            }
            return count;
        }
    }
}
