package de.welvivio.nonsuckingchestaccess.client;

import de.welvivio.nonsuckingchestaccess.network.RequestServerValuesPayload;
import de.welvivio.nonsuckingchestaccess.network.ServerValuesPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.jspecify.annotations.Nullable;

/**
 * The values configured on the connected server, asked for on request.
 */
final class ServerValues {
    private static @Nullable ServerValuesPayload answered;
    /**
     * How many requests have not been answered yet. Only the answer to the last request is kept.
     */
    private static int waitingFor;

    private ServerValues() {
    }

    static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ServerValuesPayload.TYPE, (payload, context) -> {
            // Never below zero, so an answer that was not asked for cannot throw the count off.
            waitingFor = Math.max(0, waitingFor - 1);
            // Answers to earlier requests are dropped. With two requests out, the first answer
            // leaves 1 waiting and only the second is kept.
            if (waitingFor == 0) {
                answered = payload;
            }
        });
        // A previous session's answer does not apply to this connection.
        ClientPlayConnectionEvents.JOIN.register((listener, sender, client) -> {
            waitingFor = 0;
            answered = null;
        });
    }

    static boolean available() {
        // True only when the server takes this request.
        return ClientPlayNetworking.canSend(RequestServerValuesPayload.TYPE);
    }

    static void request() {
        // Cleared even when nothing can be sent, so answered() stays null on a server that does
        // not take the request.
        answered = null;
        if (available()) {
            waitingFor++;
            ClientPlayNetworking.send(new RequestServerValuesPayload());
        }
    }

    /** The server's values, or {@code null} until an answer has arrived. */
    static @Nullable ServerValuesPayload answered() {
        return answered;
    }
}
