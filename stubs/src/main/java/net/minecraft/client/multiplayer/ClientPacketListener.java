// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection to the server, which keeps
// the client's level, player and windows up to date.
package net.minecraft.client.multiplayer;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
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
import net.minecraft.network.protocol.game.ClientboundMerchantOffersPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundRecipeBookAddPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Applies the server's packets to the client's player and windows, each handler in the plainest
 * form, so several do less than the game's.
 */
public class ClientPacketListener implements ClientGamePacketListener {
	private final Minecraft minecraft;
	private final Connection connection;
	private final Set<Identifier> remoteChannels = new HashSet<>();
	private List<RecipeHolder<ShapedRecipe>> recipes = List.of();
	private @Nullable ClientLevel level;
	private @Nullable LocalPlayer player;

	public ClientPacketListener(Minecraft minecraft, Connection connection) {
		this.minecraft = minecraft;
		this.connection = connection;
		connection.setListener(this);
	}

	public @Nullable LocalPlayer player() {
		return player;
	}

	/**
	 * Always the built-in registries in this stub, where the game gives the registries the server
	 * sent at login.
	 */
	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILT_IN;
	}

	public Connection getConnection() {
		return connection;
	}

	/** The payload types the server can receive. */
	public Set<Identifier> remoteChannels() {
		return remoteChannels;
	}

	/** The crafting recipes the recipe book shows. */
	public List<RecipeHolder<ShapedRecipe>> recipes() {
		return recipes;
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
		BuiltInRegistries.ITEM.bindComponents(true);
		// The level is always the overworld here, whatever dimension the login packet names,
		// unlike the game.
		level = new ClientLevel(Level.OVERWORLD, packet.enabledFeatures());
		player = new LocalPlayer(minecraft, level, this);
		player.setUUID(packet.uuid());
		player.setPos(packet.position().x, packet.position().y, packet.position().z);
		player.setOldPos();
		player.setGameType(packet.gameType());
		level.addFreshEntity(player);
		minecraft.setLevel(level, player);
		String channels = ClientPlayNetworking.channels().stream().map(Object::toString).collect(Collectors.joining("\0"));
		send(new ServerboundCustomPayloadPacket(ServerGamePacketListenerImpl.REGISTER_CHANNELS, channels.getBytes(StandardCharsets.UTF_8)));
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(this, ClientPlayNetworking::send, minecraft);
	}

	@Override
	public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
		if (packet.type().equals(ServerGamePacketListenerImpl.REGISTER_CHANNELS)) {
			for (String channel : new String(packet.data(), StandardCharsets.UTF_8).split("\0")) {
				if (!channel.isEmpty()) remoteChannels.add(Identifier.parse(channel));
			}
			return;
		}
		ClientPlayNetworking.receive(minecraft, this, packet.decode(registryAccess()));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleRecipeBookAdd(ClientboundRecipeBookAddPacket packet) {
		recipes = packet.recipes().stream().filter(recipe -> recipe.value() instanceof ShapedRecipe)
			.map(recipe -> (RecipeHolder<ShapedRecipe>) recipe).toList();
	}

	@Override
	public void handleMerchantOffers(ClientboundMerchantOffersPacket packet) {
		if (player.containerMenu.containerId == packet.containerId() && player.containerMenu instanceof MerchantMenu merchant) {
			// Only the trade list is set, where the game also passes on the merchant's level,
			// experience and whether it can restock.
			merchant.setOffers(packet.offers());
		}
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

	/** The server opened a window: the client makes its copy of the menu and shows it. */
	@Override
	public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
		AbstractContainerMenu menu = packet.type().create(packet.containerId(), player.getInventory());
		AbstractContainerScreen<?> screen = MenuScreens.create(menu, player.getInventory(), packet.title());
		player.containerMenu = menu;
		minecraft.gui.setScreen(screen);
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
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, minecraft);
		BuiltInRegistries.ITEM.bindComponents(false);
		if (player != null) player.discard();
	}
}
