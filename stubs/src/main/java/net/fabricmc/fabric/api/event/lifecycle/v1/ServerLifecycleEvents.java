// Stand-in for Fabric API's ServerLifecycleEvents: a server starting, started, stopping and stopped.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Only the start and stop events; Fabric API's class also has data pack reload and sync events.
 */
public final class ServerLifecycleEvents {
	public static final Event<ServerStarting> SERVER_STARTING = Event.create(listeners -> server -> listeners.forEach(l -> l.onServerStarting(server)));
	public static final Event<ServerStarted> SERVER_STARTED = Event.create(listeners -> server -> listeners.forEach(l -> l.onServerStarted(server)));
	public static final Event<ServerStopping> SERVER_STOPPING = Event.create(listeners -> server -> listeners.forEach(l -> l.onServerStopping(server)));
	public static final Event<ServerStopped> SERVER_STOPPED = Event.create(listeners -> server -> listeners.forEach(l -> l.onServerStopped(server)));

	private ServerLifecycleEvents() {
	}

	@FunctionalInterface
	public interface ServerStarting {
		void onServerStarting(MinecraftServer server);
	}

	@FunctionalInterface
	public interface ServerStarted {
		void onServerStarted(MinecraftServer server);
	}

	@FunctionalInterface
	public interface ServerStopping {
		void onServerStopping(MinecraftServer server);
	}

	@FunctionalInterface
	public interface ServerStopped {
		void onServerStopped(MinecraftServer server);
	}
}
