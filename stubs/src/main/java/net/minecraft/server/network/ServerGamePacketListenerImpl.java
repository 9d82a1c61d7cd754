// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of one player's connection.
package net.minecraft.server.network;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.network.protocol.game.ServerboundClientInformationPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket;
import net.minecraft.network.protocol.game.ServerboundPlaceRecipePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.recipebook.ServerPlaceRecipe;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.block.state.BlockState;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
	/** The channel on which a client names the payload types it can receive, separated by NUL. */
	public static final Identifier REGISTER_CHANNELS = Identifier.withDefaultNamespace("register");

	private static final double MAX_INTERACTION_DISTANCE_SQUARED = 36.0;

	public ServerPlayer player;
	private final MinecraftServer server;
	private final Connection connection;
	private final Set<Identifier> remoteChannels = new HashSet<>();

	public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
		this.server = server;
		this.connection = connection;
		this.player = player;
		player.connection = this;
		connection.setListener(this);
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public void send(Packet<?> packet) {
		connection.send(packet);
	}

	/** The payload types the client can receive. */
	public Set<Identifier> remoteChannels() {
		return remoteChannels;
	}

	public void tick() {
		connection.tick();
	}

	public void disconnect() {
		connection.disconnect();
	}

	@Override
	public void handleCustomPayload(ServerboundCustomPayloadPacket packet) {
		// The game's own listener does not read this channel; here it records the client's
		// channels.
		if (packet.type().equals(REGISTER_CHANNELS)) {
			for (String channel : new String(packet.data(), StandardCharsets.UTF_8).split("\0")) {
				if (!channel.isEmpty()) remoteChannels.add(Identifier.parse(channel));
			}
			return;
		}
		ServerPlayNetworking.receive(player, packet.decode(player.registryAccess()));
	}

	@Override
	public void handleContainerClose(ServerboundContainerClosePacket packet) {
		player.doCloseContainer();
	}

	/** The player uses the block they look at: it opens, or the held block item places a block against it. */
	@Override
	public void handleUseItemOn(ServerboundUseItemOnPacket packet) {
		ServerLevel level = player.level();
		BlockPos pos = packet.hitResult().getBlockPos();
		if (pos.distToCenterSqr(player.position()) > MAX_INTERACTION_DISTANCE_SQUARED || player.isSpectator()) return;
		BlockState state = level.getBlockState(pos);
		// The game first tries the held item on the block and skips the empty-hand use when the
		// player sneaks, then lets any item act; here the block's use comes first and only block
		// items place.
		if (state.getBlock().useWithoutItem(state, level, pos, player, packet.hitResult()).consumesAction()) return;
		ItemStack held = player.getMainHandItem();
		if (held.getItem() instanceof BlockItem item) item.place(level, pos.relative(packet.hitResult().getDirection()), player, held);
	}

	/** A creative player breaks a block at once and it drops nothing; others break it when done mining. */
	@Override
	public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
		boolean creative = player.isCreative();
		// Non-creative breaking happens on the stop action with no check of mining time or tool;
		// the game tracks the progress.
		if (creative == (packet.action() == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) && !player.isSpectator()) {
			player.level().destroyBlock(packet.pos(), !creative, player);
		}
	}

	@Override
	public void handlePickItemFromBlock(ServerboundPickItemFromBlockPacket packet) {
		ServerLevel level = player.level();
		if (packet.pos().distToCenterSqr(player.position()) > MAX_INTERACTION_DISTANCE_SQUARED) return;
		BlockState state = level.getBlockState(packet.pos());
		if (state.isAir()) return;
		ItemStack stack = state.getBlock().getCloneItemStack(level, packet.pos(), packet.includeData() && player.hasInfiniteMaterials());
		if (!stack.isEmpty()) tryPickItem(stack);
	}

	/** Selects the picked item in the hotbar, bringing it there from the inventory; creative players get it. */
	private void tryPickItem(ItemStack stack) {
		if (!stack.isItemEnabled(player.level().enabledFeatures())) return;
		Inventory inventory = player.getInventory();
		int slot = inventory.findSlotMatchingItem(stack);
		if (slot != -1) {
			if (Inventory.isHotbarSlot(slot)) inventory.setSelectedSlot(slot);
			else inventory.pickSlot(slot);
		} else if (player.hasInfiniteMaterials()) {
			inventory.addAndPickItem(stack.copy());
		} else {
			return;
		}
		send(new ClientboundSetHeldSlotPacket(inventory.getSelectedSlot()));
		player.inventoryMenu.broadcastChanges();
	}

	/** Puts a recipe of the recipe book into the open window's crafting grid. */
	@Override
	@SuppressWarnings("unchecked")
	public void handlePlaceRecipe(ServerboundPlaceRecipePacket packet) {
		AbstractContainerMenu menu = player.containerMenu;
		if (menu.containerId != packet.containerId() || player.isSpectator()) return;
		int side = menu instanceof CraftingMenu ? 3 : menu instanceof InventoryMenu ? 2 : 0;
		if (side == 0) return;
		// Only shaped recipes are placed here; the game also places shapeless ones, and only those
		// in the player's recipe book.
		server.getRecipeManager().byKey(packet.recipe()).filter(recipe -> recipe.value() instanceof ShapedRecipe).ifPresent(recipe ->
			ServerPlaceRecipe.placeRecipe(side, side, menu.slots.subList(1, 1 + side * side), player.getInventory(),
				(RecipeHolder<ShapedRecipe>) recipe, packet.useMaxItems()));
	}

	@Override
	public void handleSelectTrade(ServerboundSelectTradePacket packet) {
		if (player.containerMenu instanceof MerchantMenu merchant) {
			merchant.tryMoveItems(packet.item());
		}
	}

	@Override
	public void handleClientInformation(ServerboundClientInformationPacket packet) {
		// Only the view distance is taken; the game's packet carries all the client's options.
		player.setRequestedViewDistance(packet.viewDistance());
	}

	/** The player right-clicks an entity close by: a villager starts trading. */
	@Override
	public void handleInteract(ServerboundInteractPacket packet) {
		// Only villagers react here; the game acts on any entity's interaction.
		if (player.level().getEntity(packet.entityId()) instanceof Villager villager
			&& villager.position().distanceToSqr(player.position()) <= MAX_INTERACTION_DISTANCE_SQUARED && !player.isSpectator()) {
			villager.startTrading(player);
		}
	}

	@Override
	public void onDisconnect() {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, server);
		server.getPlayerList().remove(player);
	}
}
