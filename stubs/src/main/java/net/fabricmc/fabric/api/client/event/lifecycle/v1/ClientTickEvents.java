// Stand-in for Fabric API's ClientTickEvents: the client's tick ended.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
	/**
	 * Only the end of the client tick, where Fabric API also has start and world tick events.
	 */
	public static final Event<EndTick> END_CLIENT_TICK = Event.create(listeners -> client -> listeners.forEach(l -> l.onEndTick(client)));

	private ClientTickEvents() {
	}

	@FunctionalInterface
	public interface EndTick {
		void onEndTick(Minecraft client);
	}
}
