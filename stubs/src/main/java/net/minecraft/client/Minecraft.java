// Stand-in for Minecraft's Minecraft: the client - its window, options, font, language, screen and input, the
// local player and level, and the integrated server of the singleplayer world it plays. A tick runs the server,
// then the client, then a frame is drawn; the clock moves 50 ms a tick.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.Connection;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Util;

import org.jspecify.annotations.Nullable;

public class Minecraft {
	private static @Nullable Minecraft instance;

	public final Gui gui = new Gui(this);
	public final Font font = new Font();
	public final Options options;
	public final MouseHandler mouseHandler = new MouseHandler(this);
	public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
	public final GameRenderer gameRenderer = new GameRenderer(this);
	private final Window window = new Window(854, 480);
	private final LanguageManager languageManager;
	private final ResourceManager resourceManager = new ResourceManager();
	public @Nullable LocalPlayer player;
	public @Nullable ClientLevel level;
	private @Nullable ClientPacketListener connection;
	private @Nullable MinecraftServer singleplayerServer;
	private @Nullable GuiGraphicsExtractor lastFrame;

	/** The client starts: the mods' client entrypoints, then the resources (the language among them). */
	public Minecraft(Path gameDirectory) {
		instance = this;
		Bootstrap.bootStrap();
		options = new Options(this, gameDirectory);
		languageManager = new LanguageManager(options);
		resizeDisplay();
		FabricLoaderImpl.INSTANCE.initializeClient();
		reloadResourcePacks();
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public Window getWindow() {
		return window;
	}

	public LanguageManager getLanguageManager() {
		return languageManager;
	}

	public @Nullable ClientPacketListener getConnection() {
		return connection;
	}

	public boolean hasShiftDown() {
		return (keyboardHandler.modifiers() & 1) != 0;
	}

	/** The last frame drawn. */
	public @Nullable GuiGraphicsExtractor lastFrame() {
		return lastFrame;
	}

	public void saveScreenshot(Path file) {
		try {
			ImageIO.write(lastFrame.image(), "png", file.toFile());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The language and the resource reload listeners of the mods, anew. */
	public void reloadResourcePacks() {
		languageManager.onResourceManagerReload(resourceManager);
		ResourceLoader.get(PackType.CLIENT_RESOURCES).reload(resourceManager);
	}

	/** The GUI scale follows the options and the window; the open screen is laid out again. */
	public void resizeDisplay() {
		window.setGuiScale(window.calculateScale(options.guiScale().get(), options.forceUnicodeFont().get()));
		Screen screen = gui.screen();
		if (screen != null) screen.resize(window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	/** Opens a new singleplayer world: its integrated server starts and the player joins it, standing at x, y, z. */
	public MinecraftServer startSingleplayer(double x, double y, double z) {
		singleplayerServer = new MinecraftServer();
		singleplayerServer.start();
		Connection serverEnd = new Connection();
		connection = new ClientPacketListener(this, Connection.connectToLocalServer(serverEnd));
		ServerPlayer joining = new ServerPlayer(singleplayerServer, singleplayerServer.overworld());
		joining.setPos(x, y, z);
		singleplayerServer.getPlayerList().placeNewPlayer(serverEnd, joining);
		while (player == null) runTick();
		return singleplayerServer;
	}

	/** Leaves the world: the connection closes and the integrated server stops. */
	public void disconnect() {
		gui.setScreen(null);
		if (connection != null) connection.getConnection().disconnect();
		if (singleplayerServer != null) singleplayerServer.stop();
		connection = null;
		singleplayerServer = null;
		player = null;
		level = null;
	}

	/** Sets what the client side of the world is. */
	public void setLevel(@Nullable ClientLevel level, @Nullable LocalPlayer player) {
		this.level = level;
		this.player = player;
	}

	/** One game tick: the server's (paused while a pausing screen is open), the client's, and a frame. */
	public void runTick() {
		if (singleplayerServer != null) singleplayerServer.tick(gui.screen() != null && gui.screen().isPauseScreen());
		tick();
		Util.tickClock();
		lastFrame = gameRenderer.render((int) mouseHandler.x(), (int) mouseHandler.y(), 1.0f);
	}

	private void tick() {
		if (connection != null) connection.tick();
		if (player != null) player.setOldPos();
		gui.tick();
		Screen screen = gui.screen();
		if (screen != null) {
			screen.tick();
			ScreenEvents.afterTick(screen).invoker().afterTick(screen);
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		Gizmos.endTick();
	}
}
