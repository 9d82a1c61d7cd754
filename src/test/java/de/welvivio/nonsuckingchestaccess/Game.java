package de.welvivio.nonsuckingchestaccess;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Util;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A game started through the loader: the integrated server and one player joined over the connection. */
final class Game implements AutoCloseable {
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;
    final ClientPacketListener client;

    private Game(MinecraftServer server, ServerPlayer player, ClientPacketListener client) {
        this.server = server;
        this.level = server.overworld();
        this.player = player;
        this.client = client;
    }

    /** Starts the game in the folder; the player joins standing at the origin. */
    static Game start(Path folder) {
        MinecraftServer server = Knot.startServer(folder);
        Connection serverEnd = new Connection();
        ClientPacketListener client = new ClientPacketListener(Connection.connectToLocalServer(serverEnd));
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        player.setPos(0.5, 64, 0.5);
        server.getPlayerList().placeNewPlayer(serverEnd, player);
        Game game = new Game(server, player, client);
        game.tick(2);
        return game;
    }

    /** Payloads of this type that reach the client from now on. */
    static <T extends CustomPacketPayload> List<T> receive(CustomPacketPayload.Type<T> type) {
        List<T> received = new ArrayList<>();
        ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> received.add(payload));
        return received;
    }

    void send(CustomPacketPayload payload) {
        client.send(ServerboundCustomPayloadPacket.encode(payload, client.registryAccess()));
    }

    void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
            client.tick();
            Util.tickClock();
        }
    }

    /** Sets the block, as a world generator would, and answers its block entity. */
    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T place(BlockPos pos, BlockState state) {
        level.setBlockAndUpdate(pos, state);
        return (T) level.getBlockEntity(pos);
    }

    /** The player places the block from this stack. */
    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T placeFrom(BlockPos pos, BlockState state, ItemStack stack) {
        level.setBlockAndUpdate(pos, state);
        Block block = state.getBlock();
        block.setPlacedBy(level, pos, state, player, stack);
        return (T) level.getBlockEntity(pos);
    }

    /** The player right-clicks the top of the block: it opens, or the held block is placed on it. */
    void use(BlockPos pos) {
        client.send(new ServerboundUseItemOnPacket(new BlockHitResult(pos, Direction.UP)));
        tick(2);
    }

    /** The player breaks the block. */
    void mine(BlockPos pos) {
        client.send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, pos));
        tick(2);
    }

    /** The player closes the open window. */
    void closeWindow() {
        client.player().closeContainer();
        tick(2);
    }

    /** The stacks lying in the world. */
    List<ItemStack> drops() {
        return level.getEntities().stream().filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).getItem()).toList();
    }

    @Override
    public void close() {
        Knot.shutdown(server);
    }
}
