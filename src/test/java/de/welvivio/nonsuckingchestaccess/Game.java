package de.welvivio.nonsuckingchestaccess;

import de.welvivio.nonsuckingchestaccess.client.ClientSettings;
import de.welvivio.nonsuckingchestaccess.client.mixin.AbstractContainerScreenAccessor;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnItem;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A game started through the loader: the client, with the player in a new singleplayer world at the origin. */
final class Game implements AutoCloseable {
    final Minecraft client;
    final MinecraftServer server;
    final ServerLevel level;
    /**
     * The fields are the server's side; the client's own player is reached through client.
     */
    final ServerPlayer player;

    private Game(Minecraft client, MinecraftServer server) {
        this.client = client;
        this.server = server;
        this.level = server.overworld();
        // The new world holds only this player.
        this.player = server.getPlayerList().getPlayers().getFirst();
    }

    /** The game starts in a window of 1280 by 720 pixels at GUI scale 2, which leaves the panel room. */
    static Game start(Path folder) {
        Minecraft client = Knot.launch(folder);
        client.getWindow().setSize(1280, 720);
        client.options.guiScale().set(2);
        // The player stands at 0.5, 64, 0.5, the middle of the block at the origin.
        Game game = new Game(client, client.startSingleplayer(0.5, 64, 0.5));
        // Two ticks run before the game is handed over.
        game.tick(2);
        return game;
    }

    void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            client.runTick();
        }
    }

    /**
     * Nothing is awaited here; the server acts only as ticks run, so callers tick after sending.
     */
    void send(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }

    void send(Packet<?> packet) {
        client.getConnection().send(packet);
    }

    /** Sets the block, as a world generator would, and answers its block entity. */
    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T place(BlockPos pos, BlockState state) {
        // No item data reaches the block here; placeFrom adds that.
        level.setBlockAndUpdate(pos, state);
        return (T) level.getBlockEntity(pos);
    }

    /** The block is there as if placed from this stack. */
    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T placeFrom(BlockPos pos, BlockState state, ItemStack stack) {
        level.setBlockAndUpdate(pos, state);
        // Gives the block what a player placing this stack would, such as its name or lock.
        state.getBlock().setPlacedBy(level, pos, state, player, stack);
        return (T) level.getBlockEntity(pos);
    }

    /** The player right-clicks the top of the block: it opens, or the held block is placed on it. */
    void use(BlockPos pos) {
        // The hit is on the block's top face.
        send(new ServerboundUseItemOnPacket(new BlockHitResult(pos, Direction.UP)));
        tick(2);
    }

    /** The player breaks the block. */
    void mine(BlockPos pos) {
        // Stopping the break alone breaks the block.
        send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, pos));
        tick(2);
    }

    /** The stacks lying in the world. */
    List<ItemStack> drops() {
        // Drops from earlier breaks are still in the list.
        return level.getEntities().stream().filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).getItem()).toList();
    }

    /** The player presses a key (GLFW key code). */
    void press(int key) {
        client.keyboardHandler.keyPress(key);
        tick(2);
    }

    void openInventory() {
        // The char 'E' is GLFW's key code for E.
        press('E');
    }

    /** The player closes the open window. */
    void closeWindow() {
        client.player.closeContainer();
        tick(2);
    }

    void click(double x, double y) {
        click(x, y, MouseButtonEvent.LEFT);
    }

    void click(double x, double y, int button) {
        // The mouse moves first, so the press and release land on the point.
        client.mouseHandler.move(x, y);
        client.mouseHandler.press(button);
        client.mouseHandler.release(button);
        tick(2);
    }

    void hover(double x, double y, int ticks) {
        client.mouseHandler.move(x, y);
        tick(ticks);
    }

    void type(String text) {
        // Each code point is typed, so characters outside the basic plane go in whole.
        text.codePoints().forEach(client.keyboardHandler::charTyped);
        tick(2);
    }

    /** The texts the screen shows, top to bottom as they were drawn. */
    List<String> shown() {
        return client.lastFrame().texts().stream().map(DrawnText::text).toList();
    }

    /** Where the screen shows the text. */
    DrawnText shownAt(String text) {
        return client.lastFrame().texts().stream().filter(drawn -> drawn.text().equals(text)).findFirst()
            .orElseThrow(() -> new AssertionError("'" + text + "' is not shown in " + shown()));
    }

    /** The panel's header of the section, where its name is drawn. */
    double[] header(String section) {
        DrawnText name = shownAt(section);
        // 2 pixels below the text's top, inside the header.
        return new double[] {name.x(), name.y() + 2};
    }

    /**
     * The middle of a slot of the open section, in the panel's grid of nine columns right under the header. The
     * name stands 26 pixels right of the list's edge and 5 below the header's top.
     */
    double[] slot(String section, int slot) {
        DrawnText name = shownAt(section);
        // Row 0 starts one 18-pixel row below the header's top; slot 10 is column 1, row 2: x =
        // name + 1, y = name + 40.
        return new double[] {name.x() - 26 + slot % 9 * 18 + 9, name.y() - 5 + (1 + slot / 9) * 18 + 9};
    }

    /** The middle of the first place the screen shows an item of this kind. */
    double[] itemShown(Item item) {
        DrawnItem drawn = client.lastFrame().items().stream().filter(shown -> shown.stack().is(item)).findFirst()
            .orElseThrow(() -> new AssertionError(item + " is not shown"));
        // 8 pixels into a 16-pixel item is its middle.
        return new double[] {drawn.x() + 8, drawn.y() + 8};
    }

    void clickAt(double[] point, int button) {
        click(point[0], point[1], button);
    }

    /** The player drags the mouse with the button held from the first point over the others. */
    void drag(int button, double[]... points) {
        client.mouseHandler.move(points[0][0], points[0][1]);
        client.mouseHandler.press(button);
        for (int index = 1; index < points.length; index++) {
            client.mouseHandler.move(points[index][0], points[index][1]);
            // One tick at each point lets the screen see the mouse pass over it.
            tick(1);
        }
        client.mouseHandler.release(button);
        tick(2);
    }

    /**
     * The panel's gear button opens the settings. It stands left of the search box, at the top of the panel, which
     * ends 4 pixels left of the window and holds up to the set number of 18-pixel columns with 4 pixels around.
     */
    void openSettings() {
        AbstractContainerScreenAccessor window = (AbstractContainerScreenAccessor) client.gui.screen();
        int right = window.getLeftPos() - 4;
        // Example: left edge 300 gives right 296 and (296 - 12) / 18 = 15 columns, capped by the
        // setting.
        int columns = Math.min(ClientSettings.maxColumns(), (right - 4 - 8) / 18);
        // The middle of the panel's first column; with 9 columns and right 296 that is x = 139.
        click(right - 4 - columns * 18 + 9, window.getTopPos() + 4 + 9);
    }

    /** What the client's cursor holds. */
    ItemStack cursor() {
        // The client's cursor, which can differ from the server player's.
        return client.player.containerMenu.getCarried();
    }

    @Override
    public void close() {
        // The game is shut down through the loader that started it.
        Knot.shutdown(client);
    }
}
