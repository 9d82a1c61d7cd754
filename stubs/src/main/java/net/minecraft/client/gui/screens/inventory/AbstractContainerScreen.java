// Stand-in for Minecraft's AbstractContainerScreen: a window of a menu - its image in the middle of the screen,
// its slots with their items, its title, the stack on the cursor and the hovered slot's tooltip.
package net.minecraft.client.gui.screens.inventory;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.jspecify.annotations.Nullable;

/**
 * Draws slots as plain grey squares and, unlike the game's screen, has no slot clicking or
 * dragging of its own; its key handling only closes the window on the inventory key, so the hotbar
 * number keys and the drop key do nothing to the hovered slot.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int titleLabelX = 8;
	protected int titleLabelY = 6;
	protected int inventoryLabelX = 8;
	protected int inventoryLabelY;
	protected final T menu;
	protected final Component playerInventoryTitle;
	protected int leftPos;
	protected int topPos;

	protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
		super(title);
		this.menu = menu;
		this.playerInventoryTitle = Component.translatable("container.inventory");
		this.inventoryLabelY = imageHeight - 94;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	@Override
	public T getMenu() {
		return menu;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractBackground(graphics, mouseX, mouseY, partialTick);
		extractBg(graphics, partialTick, mouseX, mouseY);
	}

	/** The window's image: a grey panel with a dark border. */
	protected void extractBg(GuiGraphicsExtractor graphics, float partialTick, int mouseX, int mouseY) {
		graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF000000);
		graphics.fill(leftPos + 1, topPos + 1, leftPos + imageWidth - 1, topPos + imageHeight - 1, 0xFFC6C6C6);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		Slot hovered = getSlotAt(mouseX, mouseY);
		for (Slot slot : menu.slots) {
			int x = leftPos + slot.x;
			int y = topPos + slot.y;
			graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
			graphics.fill(x, y, x + 17, y + 17, 0xFFFFFFFF);
			graphics.fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
			graphics.item(slot.getItem(), x, y);
			graphics.itemDecorations(font, slot.getItem(), x, y);
			if (slot == hovered) graphics.fill(x, y, x + 16, y + 16, 0x80FFFFFF);
		}
		extractLabels(graphics, mouseX, mouseY);
		ScreenEvents.afterForeground(this).invoker().afterForeground(this, graphics, mouseX, mouseY, partialTick);
		if (!menu.getCarried().isEmpty()) {
			graphics.item(menu.getCarried(), mouseX - 8, mouseY - 8);
			graphics.itemDecorations(font, menu.getCarried(), mouseX - 8, mouseY - 8);
		} else if (hovered != null && hovered.hasItem()) {
			graphics.setTooltipForNextFrame(font, hovered.getItem(), mouseX, mouseY);
		}
	}

	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		graphics.text(font, title, leftPos + titleLabelX, topPos + titleLabelY, 0xFF404040, false);
		graphics.text(font, playerInventoryTitle, leftPos + inventoryLabelX, topPos + inventoryLabelY, 0xFF404040, false);
	}

	protected @Nullable Slot getSlotAt(double mouseX, double mouseY) {
		for (Slot slot : menu.slots) {
			double x = mouseX - leftPos - slot.x;
			double y = mouseY - topPos - slot.y;
			if (slot.isActive() && x >= -1 && x < 17 && y >= -1 && y < 17) return slot;
		}
		return null;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (super.keyPressed(event)) return true;
		if (minecraft.options.keyInventory.matches(event)) {
			onClose();
			return true;
		}
		return false;
	}

	/** Closing the window closes its menu, telling the server. */
	@Override
	public void onClose() {
		minecraft.player.closeContainer();
	}

	@Override
	public void removed() {
		if (minecraft.player != null) menu.removed(minecraft.player);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
