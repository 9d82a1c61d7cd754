// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection, game mode and open window.
package net.minecraft.server.level;

import java.util.List;
import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundGameModePacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
	public ServerGamePacketListenerImpl connection;
	private final MinecraftServer server;
	private GameType gameMode = GameType.SURVIVAL;
	private int containerCounter;
	private int requestedViewDistance = 2;

	private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
		@Override
		public void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried, int[] data) {
			connection.send(new ClientboundContainerSetContentPacket(menu.containerId, items, carried));
			for (int id = 0; id < data.length; id++) sendDataChange(menu, id, data[id]);
		}

		@Override
		public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
			connection.send(new ClientboundContainerSetSlotPacket(menu.containerId, slot, stack));
		}

		@Override
		public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
			connection.send(new ClientboundSetCursorItemPacket(stack));
		}

		@Override
		public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
			connection.send(new ClientboundContainerSetDataPacket(menu.containerId, id, value));
		}
	};

	public ServerPlayer(MinecraftServer server, ServerLevel level) {
		super(level);
		this.server = server;
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public MinecraftServer getServer() {
		return server;
	}

	/** How many chunks around it the client wants to see. */
	public int requestedViewDistance() {
		return requestedViewDistance;
	}

	public void setRequestedViewDistance(int chunks) {
		requestedViewDistance = chunks;
	}

	public GameType gameMode() {
		return gameMode;
	}

	public void setGameMode(GameType gameMode) {
		this.gameMode = gameMode;
		// Sends the packet even when the mode is unchanged; Minecraft's setGameMode returns false
		// and sends nothing then.
		connection.send(new ClientboundGameModePacket(gameMode));
	}

	@Override
	public boolean isCreative() {
		return gameMode == GameType.CREATIVE;
	}

	@Override
	public boolean isSpectator() {
		return gameMode == GameType.SPECTATOR;
	}

	/** The inventory window starts telling the client what it holds. */
	public void initInventoryMenu() {
		inventoryMenu.setSynchronizer(synchronizer);
	}

	/** Opens the window the provider makes, closing an open one first; empty when it refuses (a locked chest). */
	public OptionalInt openMenu(MenuProvider provider) {
		if (containerMenu != inventoryMenu) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		// Returns empty silently; Minecraft also tells a spectator that the container can't be
		// opened.
		if (menu == null) return OptionalInt.empty();
		connection.send(new ClientboundOpenScreenPacket(menu.containerId, menu.getType(), provider.getDisplayName()));
		menu.setSynchronizer(synchronizer);
		containerMenu = menu;
		return OptionalInt.of(containerCounter);
	}

	/** Closes the open window, telling the client. */
	@Override
	public void closeContainer() {
		connection.send(new ClientboundContainerClosePacket(containerMenu.containerId));
		doCloseContainer();
	}

	/** The window is closed: what it still holds goes back, and the inventory window is the open one again. */
	public void doCloseContainer() {
		containerMenu.removed(this);
		// Minecraft also hands the closed window's state to the inventory window with
		// transferState first; this stub doesn't.
		containerMenu = inventoryMenu;
	}

	public void tick() {
		setOldPos();
		containerMenu.broadcastChanges();
		if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
	}

	@Override
	public void sendOverlayMessage(Component message) {
		connection.send(new ClientboundSetActionBarTextPacket(message));
	}
}
