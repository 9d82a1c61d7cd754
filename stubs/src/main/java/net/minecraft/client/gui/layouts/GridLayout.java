// Stand-in for Minecraft's GridLayout: places its elements in a grid, each column as wide and each row as tall as its biggest element, with spacing between.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class GridLayout implements Layout {
	private final List<Cell> cells = new ArrayList<>();
	private int x;
	private int y;
	private int width;
	private int height;
	private int spacing;

	public GridLayout spacing(int spacing) {
		this.spacing = spacing;
		return this;
	}

	public RowHelper createRowHelper(int columns) {
		return new RowHelper(columns);
	}

	<T extends LayoutElement> T addChild(T child, int row, int column, LayoutSettings settings) {
		// Each element takes a single cell, unlike Minecraft's grid, where an element can span
		// several rows or columns.
		cells.add(new Cell(child, row, column, settings));
		return child;
	}

	@Override
	public void arrangeElements() {
		int columns = 0;
		int rows = 0;
		for (Cell cell : cells) {
			if (cell.child instanceof Layout layout) layout.arrangeElements();
			columns = Math.max(columns, cell.column + 1);
			rows = Math.max(rows, cell.row + 1);
		}
		int[] widths = new int[columns];
		int[] heights = new int[rows];
		for (Cell cell : cells) {
			widths[cell.column] = Math.max(widths[cell.column], cell.child.getWidth());
			heights[cell.row] = Math.max(heights[cell.row], cell.child.getHeight());
		}
		int[] lefts = starts(widths);
		int[] tops = starts(heights);
		for (Cell cell : cells) {
			int free = widths[cell.column] - cell.child.getWidth();
			int freeBelow = heights[cell.row] - cell.child.getHeight();
			cell.child.setPosition(
				x + lefts[cell.column] + (int) (free * cell.settings.xAlignment),
				y + tops[cell.row] + (int) (freeBelow * cell.settings.yAlignment));
		}
		width = columns == 0 ? 0 : lefts[columns - 1] + widths[columns - 1];
		height = rows == 0 ? 0 : tops[rows - 1] + heights[rows - 1];
	}

	/** Where each column (or row) starts, from the sizes before it and the spacing. */
	private int[] starts(int[] sizes) {
		int[] starts = new int[sizes.length];
		for (int index = 1; index < sizes.length; index++) starts[index] = starts[index - 1] + sizes[index - 1] + spacing;
		return starts;
	}

	@Override
	public void visitChildren(Consumer<LayoutElement> visitor) {
		cells.forEach(cell -> visitor.accept(cell.child));
	}

	/** Moving the grid moves what it holds along. */
	@Override
	public void setX(int x) {
		cells.forEach(cell -> cell.child.setX(cell.child.getX() + x - this.x));
		this.x = x;
	}

	@Override
	public void setY(int y) {
		cells.forEach(cell -> cell.child.setY(cell.child.getY() + y - this.y));
		this.y = y;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	/** Fills the grid row by row, so many elements to a row. */
	public final class RowHelper {
		private final int columns;
		private int index;

		private RowHelper(int columns) {
			this.columns = columns;
		}

		public <T extends LayoutElement> T addChild(T child) {
			int at = index++;
			return GridLayout.this.addChild(child, at / columns, at % columns, new LayoutSettings());
		}
	}

	private record Cell(LayoutElement child, int row, int column, LayoutSettings settings) {
	}
}
