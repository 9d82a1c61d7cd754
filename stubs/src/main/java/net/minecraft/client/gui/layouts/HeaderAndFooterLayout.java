// Stand-in for Minecraft's HeaderAndFooterLayout: lays a screen out as a header at the top, a footer at the bottom and the contents between, each centred across the screen.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class HeaderAndFooterLayout {
	public static final int DEFAULT_HEADER_AND_FOOTER_HEIGHT = 33;
	/** The contents start this far below the header, if the screen has the room. */
	private static final int CONTENT_MARGIN_TOP = 30;

	private final Screen screen;
	private final List<LayoutElement> header = new ArrayList<>();
	private final List<LayoutElement> contents = new ArrayList<>();
	private final List<LayoutElement> footer = new ArrayList<>();

	public HeaderAndFooterLayout(Screen screen) {
		this.screen = screen;
	}

	public void addTitleHeader(Component title, Font font) {
		header.add(new StringWidget(font.width(title), font.lineHeight, title, font));
	}

	public <T extends LayoutElement> T addToContents(T child) {
		contents.add(child);
		return child;
	}

	public <T extends LayoutElement> T addToFooter(T child) {
		footer.add(child);
		return child;
	}

	/** The height left between the header and the footer. */
	public int getContentHeight() {
		return screen.height - 2 * DEFAULT_HEADER_AND_FOOTER_HEIGHT;
	}

	public void arrangeElements() {
		arrange(header);
		arrange(footer);
		arrange(contents);
		centre(header, 0, DEFAULT_HEADER_AND_FOOTER_HEIGHT);
		centre(footer, screen.height - DEFAULT_HEADER_AND_FOOTER_HEIGHT, DEFAULT_HEADER_AND_FOOTER_HEIGHT);
		int contentsHeight = contents.stream().mapToInt(LayoutElement::getHeight).max().orElse(0);
		int top = Math.min(DEFAULT_HEADER_AND_FOOTER_HEIGHT + CONTENT_MARGIN_TOP,
			screen.height - DEFAULT_HEADER_AND_FOOTER_HEIGHT - contentsHeight);
		centre(contents, top, contentsHeight);
	}

	private static void arrange(List<LayoutElement> elements) {
		for (LayoutElement element : elements) {
			if (element instanceof Layout layout) layout.arrangeElements();
		}
	}

	/** Each element centred across the screen, and up and down within the band of that height from the top. */
	private void centre(List<LayoutElement> elements, int top, int height) {
		for (LayoutElement element : elements) {
			element.setPosition((screen.width - element.getWidth()) / 2, top + (height - element.getHeight()) / 2);
		}
	}

	public void visitWidgets(Consumer<AbstractWidget> visitor) {
		header.forEach(element -> element.visitWidgets(visitor));
		contents.forEach(element -> element.visitWidgets(visitor));
		footer.forEach(element -> element.visitWidgets(visitor));
	}
}
