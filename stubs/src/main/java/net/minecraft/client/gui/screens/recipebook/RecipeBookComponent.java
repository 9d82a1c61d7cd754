// Stand-in for Minecraft's RecipeBookComponent: the recipe book beside a crafting window. It counts what the
// inventory and the grid hold, shows the recipes that fit the grid - those that can be paid for as craftable -
// and asks the server to place a clicked one.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.protocol.game.ServerboundPlaceRecipePacket;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class RecipeBookComponent<T extends RecipeBookMenu> {
	public static final int IMAGE_WIDTH = 147;
	public static final int IMAGE_HEIGHT = 166;
	private static final int OFFSET_X_POSITION = 86;
	private static final int BUTTON_SIZE = 25;

	protected final T menu;
	protected Minecraft minecraft;
	private final StackedItemContents stackedContents = new StackedItemContents();
	private final List<RecipeHolder<ShapedRecipe>> shown = new ArrayList<>();
	private final List<Boolean> craftable = new ArrayList<>();
	private int width;
	private int height;
	private int xOffset;
	private boolean widthTooNarrow;
	private boolean visible;
	private int timesInventoryChanged;

	public RecipeBookComponent(T menu) {
		this.menu = menu;
	}

	public void init(int width, int height, Minecraft minecraft, boolean widthTooNarrow) {
		this.minecraft = minecraft;
		this.width = width;
		this.height = height;
		this.widthTooNarrow = widthTooNarrow;
		xOffset = widthTooNarrow ? 0 : OFFSET_X_POSITION;
		if (visible) updateStackedContents();
	}

	public boolean isVisible() {
		return visible;
	}

	public void toggleVisibility() {
		visible = !visible;
		if (visible) updateStackedContents();
	}

	/** The window's left edge: moved right of the book while the book is open and there is room. */
	public int updateScreenPosition(int screenWidth, int imageWidth) {
		return visible && !widthTooNarrow ? 177 + (screenWidth - imageWidth - 200) / 2 : (screenWidth - imageWidth) / 2;
	}

	/** Counts the inventory and the grid again, and with it which recipes can be made. */
	private void updateStackedContents() {
		stackedContents.clear();
		minecraft.player.getInventory().fillStackedContents(stackedContents);
		menu.fillCraftSlotsStackedContents(stackedContents);
		timesInventoryChanged = minecraft.player.getInventory().getTimesChanged();
		shown.clear();
		craftable.clear();
		for (RecipeHolder<ShapedRecipe> recipe : minecraft.getConnection().recipes()) {
			if (recipe.value().width() <= menu.getGridSize() && recipe.value().height() <= menu.getGridSize()) {
				shown.add(recipe);
				craftable.add(recipe.value().itemsToUse(stackedContents, 1) != null);
			}
		}
	}

	public void tick() {
		if (visible && timesInventoryChanged != minecraft.player.getInventory().getTimesChanged()) updateStackedContents();
	}

	private int left() {
		return (width - IMAGE_WIDTH) / 2 - xOffset;
	}

	private int top() {
		return (height - IMAGE_HEIGHT) / 2;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		if (!visible) return;
		graphics.fill(left(), top(), left() + IMAGE_WIDTH, top() + IMAGE_HEIGHT, 0xFF5E4A2E);
		for (int index = 0; index < shown.size(); index++) {
			int x = left() + 11 + index % 5 * BUTTON_SIZE;
			int y = top() + 31 + index / 5 * BUTTON_SIZE;
			graphics.fill(x, y, x + 24, y + 24, craftable.get(index) ? 0xFFA0A0A0 : 0xFFB04040);
			graphics.item(shown.get(index).value().result().create(), x + 4, y + 4);
		}
	}

	/** A click on a recipe asks the server to place it; with shift as often as can be paid for. */
	public boolean mouseClicked(MouseButtonEvent event) {
		if (!visible) return false;
		int column = (int) Math.floor((event.x() - left() - 11) / BUTTON_SIZE);
		int row = (int) Math.floor((event.y() - top() - 31) / BUTTON_SIZE);
		int index = row * 5 + column;
		if (column < 0 || column >= 5 || row < 0 || index >= shown.size()) {
			return event.x() >= left() && event.x() < left() + IMAGE_WIDTH && event.y() >= top() && event.y() < top() + IMAGE_HEIGHT;
		}
		minecraft.getConnection().send(new ServerboundPlaceRecipePacket(menu.containerId, shown.get(index).id(), event.hasShiftDown()));
		return true;
	}
}
