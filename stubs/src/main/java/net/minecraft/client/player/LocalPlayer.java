// Stand-in for Minecraft's LocalPlayer: the player as its own client knows it.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
	private final Minecraft minecraft;
	public final ClientPacketListener connection;
	private GameType gameType = GameType.SURVIVAL;

	public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
		super(level);
		this.minecraft = minecraft;
		this.connection = connection;
	}

	@Override
	public ClientLevel level() {
		return (ClientLevel) super.level();
	}

	public GameType gameType() {
		return gameType;
	}

	public void setGameType(GameType gameType) {
		this.gameType = gameType;
	}

	@Override
	public boolean isCreative() {
		return gameType == GameType.CREATIVE;
	}

	@Override
	public boolean isSpectator() {
		return gameType == GameType.SPECTATOR;
	}

	@Override
	public void sendOverlayMessage(Component message) {
		minecraft.gui.setOverlayMessage(message);
	}

	/** Closes the open window and tells the server. */
	@Override
	public void closeContainer() {
		connection.send(new ServerboundContainerClosePacket(containerMenu.containerId));
		clientSideCloseContainer();
	}

	/** The window is gone on this side: the inventory window is the open one again, with no screen shown. */
	public void clientSideCloseContainer() {
		super.closeContainer();
		minecraft.gui.setScreen(null);
	}
}
