// Stand-in for Minecraft's (integrated) MinecraftServer: one overworld, its players, recipes and loot tables,
// ticked by the game.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
	private final WorldData worldData = new WorldData(FeatureFlagSet.VANILLA);
	private final RecipeManager recipeManager = RecipeManager.builtIn();
	private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
	private final PlayerList playerList = new PlayerList(this);
	private ServerLevel overworld;
	private int tickCount;
	private boolean running;

	/** Starts the server: the mods' main entrypoints (once per game), the starting events, the world. */
	public void start() {
		Bootstrap.bootStrap();
		FabricLoaderImpl.INSTANCE.initializeMods();
		ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
		overworld = new ServerLevel(this, Level.OVERWORLD);
		running = true;
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	/**
	 * One game tick: what the players sent is handled, then - unless the game is paused - the players and the world
	 * are ticked.
	 */
	public void tick(boolean paused) {
		for (ServerPlayer player : playerList.getPlayers()) player.connection.tick();
		if (paused) return;
		tickCount++;
		for (ServerPlayer player : playerList.getPlayers()) player.tick();
		overworld.tick();
	}

	public void stop() {
		if (!running) return;
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		for (ServerPlayer player : playerList.getPlayers()) player.connection.disconnect();
		running = false;
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}

	public int getTickCount() {
		return tickCount;
	}

	public WorldData getWorldData() {
		return worldData;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILT_IN;
	}

	public RecipeManager getRecipeManager() {
		return recipeManager;
	}

	public ReloadableServerRegistries.Holder reloadableRegistries() {
		return reloadableRegistries;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public ServerLevel overworld() {
		return overworld;
	}
}
