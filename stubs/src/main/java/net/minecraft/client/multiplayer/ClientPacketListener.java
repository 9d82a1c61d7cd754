// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection to the server, which keeps
// the client's level and player up to date.
package net.minecraft.client.multiplayer;

import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundGameModePacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

public class ClientPacketListener implements ClientGamePacketListener {
	private final Connection connection;
	private @Nullable ClientLevel level;
	private @Nullable LocalPlayer player;

	public ClientPacketListener(Connection connection) {
		this.connection = connection;
		connection.setListener(this);
	}

	public @Nullable LocalPlayer player() {
		return player;
	}

	public @Nullable ClientLevel getLevel() {
		return level;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILT_IN;
	}

	public Connection getConnection() {
		return connection;
	}

	public void send(Packet<?> packet) {
		connection.send(packet);
	}

	/** Handles what the server sent before this tick. */
	public void tick() {
		connection.tick();
	}

	@Override
	public void handleLogin(ClientboundLoginPacket packet) {
		level = new ClientLevel(net.minecraft.world.level.Level.OVERWORLD, packet.enabledFeatures());
		player = new LocalPlayer(level, this);
		player.setUUID(packet.uuid());
		player.setPos(packet.position().x, packet.position().y, packet.position().z);
		player.setGameType(packet.gameType());
		level.addFreshEntity(player);
		String channels = ClientPlayNetworking.channels().stream().map(Object::toString).collect(Collectors.joining("\0"));
		send(new ServerboundCustomPayloadPacket(ServerGamePacketListenerImpl.REGISTER_CHANNELS, channels.getBytes(StandardCharsets.UTF_8)));
	}

	@Override
	public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
		ClientPlayNetworking.receive(this, packet.decode(registryAccess()));
	}

	/** The window the server means: the inventory window (0) or the open window with that id. */
	private @Nullable AbstractContainerMenu menu(int containerId) {
		if (containerId == 0) return player.inventoryMenu;
		return player.containerMenu.containerId == containerId ? player.containerMenu : null;
	}

	@Override
	public void handleContainerContent(ClientboundContainerSetContentPacket packet) {
		AbstractContainerMenu menu = menu(packet.containerId());
		if (menu != null) menu.initializeContents(packet.items(), packet.carriedItem());
	}

	@Override
	public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
		AbstractContainerMenu menu = menu(packet.containerId());
		if (menu != null) menu.setItem(packet.slot(), packet.item());
	}

	@Override
	public void handleSetCursorItem(ClientboundSetCursorItemPacket packet) {
		player.containerMenu.setCarried(packet.contents());
	}

	@Override
	public void handleContainerSetData(ClientboundContainerSetDataPacket packet) {
		AbstractContainerMenu menu = menu(packet.containerId());
		if (menu != null) menu.setData(packet.id(), packet.value());
	}

	@Override
	public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
		player.containerMenu = packet.type().create(packet.containerId(), player.getInventory());
	}

	@Override
	public void handleContainerClose(ClientboundContainerClosePacket packet) {
		player.clientSideCloseContainer();
	}

	@Override
	public void handleSetHeldSlot(ClientboundSetHeldSlotPacket packet) {
		player.getInventory().setSelectedSlot(packet.slot());
	}

	@Override
	public void handleSetActionBarText(ClientboundSetActionBarTextPacket packet) {
		player.sendOverlayMessage(packet.text());
	}

	@Override
	public void handleGameMode(ClientboundGameModePacket packet) {
		player.setGameType(packet.gameType());
	}

	@Override
	public void onDisconnect() {
		if (player != null) player.discard();
	}
}
