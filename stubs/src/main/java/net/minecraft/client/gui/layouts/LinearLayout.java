// Stand-in for Minecraft's LinearLayout: places its elements in a row or a column, spaced apart, each aligned across it as its settings say.
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

public class LinearLayout implements Layout {
	/** A row is a grid of one row, a column one of one column. */
	private final GridLayout grid = new GridLayout();
	private final boolean horizontal;
	private int count;

	private LinearLayout(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public static LinearLayout horizontal() {
		return new LinearLayout(true);
	}

	public static LinearLayout vertical() {
		return new LinearLayout(false);
	}

	public LinearLayout spacing(int spacing) {
		grid.spacing(spacing);
		return this;
	}

	public <T extends LayoutElement> T addChild(T child) {
		return place(child, new LayoutSettings());
	}

	public <T extends LayoutElement> T addChild(T child, Consumer<LayoutSettings> settings) {
		LayoutSettings cell = new LayoutSettings();
		settings.accept(cell);
		return place(child, cell);
	}

	private <T extends LayoutElement> T place(T child, LayoutSettings settings) {
		int index = count++;
		return grid.addChild(child, horizontal ? 0 : index, horizontal ? index : 0, settings);
	}

	@Override
	public void arrangeElements() {
		grid.arrangeElements();
	}

	@Override
	public void visitChildren(Consumer<LayoutElement> visitor) {
		grid.visitChildren(visitor);
	}

	@Override
	public void setX(int x) {
		grid.setX(x);
	}

	@Override
	public void setY(int y) {
		grid.setY(y);
	}

	@Override
	public int getX() {
		return grid.getX();
	}

	@Override
	public int getY() {
		return grid.getY();
	}

	@Override
	public int getWidth() {
		return grid.getWidth();
	}

	@Override
	public int getHeight() {
		return grid.getHeight();
	}
}
