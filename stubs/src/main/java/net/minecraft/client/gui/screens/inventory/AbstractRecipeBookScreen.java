// Stand-in for Minecraft's AbstractRecipeBookScreen: a crafting window with the recipe book beside it, opened and
// closed by the book button.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.RecipeBookMenu;

public abstract class AbstractRecipeBookScreen<T extends RecipeBookMenu> extends AbstractContainerScreen<T> {
	private final RecipeBookComponent<?> recipeBookComponent;
	private boolean widthTooNarrow;

	protected AbstractRecipeBookScreen(T menu, RecipeBookComponent<?> recipeBookComponent, Inventory inventory, Component title) {
		super(menu, inventory, title);
		this.recipeBookComponent = recipeBookComponent;
	}

	@Override
	protected void init() {
		super.init();
		widthTooNarrow = width < 379;
		recipeBookComponent.init(width, height, minecraft, widthTooNarrow);
		leftPos = recipeBookComponent.updateScreenPosition(width, imageWidth);
		// In this stub the book button is a plain button labelled with text, where the game's book
		// button shows a book icon instead.
		addRenderableWidget(Button.builder(Component.translatable("gui.recipebook.toggleRecipes"), button -> {
			recipeBookComponent.toggleVisibility();
			leftPos = recipeBookComponent.updateScreenPosition(width, imageWidth);
			button.setPosition(leftPos + bookButtonX(), height / 2 - 49);
		}).bounds(leftPos + bookButtonX(), height / 2 - 49, 20, 18).build());
	}

	protected abstract int bookButtonX();

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		recipeBookComponent.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		return recipeBookComponent.mouseClicked(event) || super.mouseClicked(event, doubleClick);
	}

	/**
	 * Only the recipe book ticks in this stub; in the game the container screen's tick also closes
	 * the window once the player is dead or removed.
	 */
	@Override
	public void tick() {
		recipeBookComponent.tick();
	}
}
