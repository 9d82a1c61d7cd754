// Stand-in for Minecraft's GuiGraphicsExtractor: draws one frame of the GUI into an image of the GUI-scaled
// window - fills, text in the stand-in's plain font, items as squares coloured from their id with a letter,
// the game's sprites as plain boxes - through the pose's transform and the scissor. The text and items drawn
// are kept with their positions, so what the screen shows can be read back.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.cursor.CursorType;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
	private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

	private final BufferedImage image;
	private final Graphics2D canvas;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final Deque<Rectangle> scissors = new ArrayDeque<>();
	private final List<DrawnText> texts = new ArrayList<>();
	private final List<DrawnItem> items = new ArrayList<>();
	private @Nullable Runnable tooltip;
	private CursorType cursor = CursorType.DEFAULT;

	/** A text as it stands on the screen, at its GUI position. */
	public record DrawnText(String text, int x, int y, int color) {
	}

	/** An item as it stands on the screen, at its GUI position. */
	public record DrawnItem(ItemStack stack, int x, int y) {
	}

	public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
		image = new BufferedImage(Math.max(1, guiWidth), Math.max(1, guiHeight), BufferedImage.TYPE_INT_ARGB);
		canvas = image.createGraphics();
		canvas.setFont(GLYPHS);
	}

	public int guiWidth() {
		return image.getWidth();
	}

	public int guiHeight() {
		return image.getHeight();
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	public BufferedImage image() {
		return image;
	}

	public List<DrawnText> texts() {
		return texts;
	}

	public List<DrawnItem> items() {
		return items;
	}

	public CursorType cursor() {
		return cursor;
	}

	public void requestCursor(CursorType cursor) {
		this.cursor = cursor;
	}

	/** The scissor applies on the screen, the pose to what is drawn. */
	private void prepare() {
		canvas.setTransform(new AffineTransform());
		canvas.setClip(scissors.peek());
		canvas.setTransform(new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21));
	}

	/** Whether the point is inside the current scissor (anywhere without one). */
	public boolean containsPointInScissor(int x, int y) {
		Rectangle scissor = scissors.peek();
		return scissor == null || scissor.contains(x, y);
	}

	private Point2D.Float onScreen(float x, float y) {
		return new Point2D.Float(pose.m00 * x + pose.m10 * y + pose.m20, pose.m01 * x + pose.m11 * y + pose.m21);
	}

	private boolean visible(float x, float y) {
		Point2D.Float point = onScreen(x, y);
		Rectangle scissor = scissors.peek();
		return (scissor == null || scissor.contains(point)) && point.x >= 0 && point.y >= 0
			&& point.x < image.getWidth() && point.y < image.getHeight();
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		if ((color >>> 24) == 0) return;
		prepare();
		canvas.setComposite(AlphaComposite.SrcOver);
		canvas.setColor(new Color(color, true));
		canvas.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	/** A sprite of the game's GUI, drawn as a plain box. */
	public void blitSprite(Identifier sprite, int x, int y, int width, int height) {
		fill(x, y, x + width, y + height, 0xFF000000);
		fill(x + 1, y + 1, x + width - 1, y + height - 1, sprite.getPath().contains("highlighted") ? 0xFF8C8CB4 : 0xFF6E6E6E);
		fill(x + 1, y + 1, x + width - 1, y + 2, 0xFFA6A6A6);
	}

	public void text(Font font, String text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		text(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, shadow);
	}

	public void text(Font font, Component text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		text(font, text.getVisualOrderText(), x, y, color, shadow);
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	/** Draws each character in its style's colour, or the given one; a colour without alpha draws nothing. */
	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
		if ((color >>> 24) == 0) return;
		String plain = text.plainText();
		if (!plain.isBlank() && visible(x, y + 4)) {
			Point2D.Float at = onScreen(x, y);
			texts.add(new DrawnText(plain, Math.round(at.x), Math.round(at.y), color));
		}
		prepare();
		int[] advance = {x};
		text.accept((position, style, codepoint) -> {
			int rgb = style.getColor() != null ? (color & 0xFF000000) | style.getColor() : color;
			String glyph = Character.toString(codepoint);
			if (shadow) {
				canvas.setColor(new Color((rgb & 0xFF000000) | (rgb & 0xFCFCFC) >> 2, true));
				canvas.drawString(glyph, advance[0] + 1, y + 8);
			}
			canvas.setColor(new Color(rgb, true));
			canvas.drawString(glyph, advance[0], y + 7);
			advance[0] += Font.charWidth(codepoint);
			return true;
		});
	}

	public void centeredText(Font font, Component text, int centerX, int y, int color) {
		text(font, text, centerX - font.width(text) / 2, y, color);
	}

	public void centeredText(Font font, String text, int centerX, int y, int color) {
		text(font, text, centerX - font.width(text) / 2, y, color);
	}

	/** The item as a square coloured from its id, with the id's first letter. */
	public void item(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) return;
		if (visible(x + 8, y + 8)) {
			Point2D.Float at = onScreen(x, y);
			items.add(new DrawnItem(stack.copy(), Math.round(at.x), Math.round(at.y)));
		}
		String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
		fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | (id.hashCode() & 0x7F7F7F) + 0x303030);
		prepare();
		canvas.setColor(Color.WHITE);
		canvas.drawString(id.substring(0, 1).toUpperCase(), x + 5, y + 11);
	}

	public void itemDecorations(Font font, ItemStack stack, int x, int y) {
		itemDecorations(font, stack, x, y, null);
	}

	/** The count (or the given text) at the bottom right, and the damage bar of a damaged stack. */
	public void itemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String text) {
		if (stack.isEmpty()) return;
		if (stack.getDamageValue() > 0) {
			int max = stack.getOrDefault(net.minecraft.core.component.DataComponents.MAX_DAMAGE, 1);
			int width = Math.round(13.0f - stack.getDamageValue() * 13.0f / max);
			fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
			fill(x + 2, y + 13, x + 2 + width, y + 14, 0xFF00FF00);
		}
		String count = text != null ? text : stack.getCount() == 1 ? null : Integer.toString(stack.getCount());
		if (count != null) text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		Point2D.Float from = onScreen(x1, y1);
		Point2D.Float to = onScreen(x2, y2);
		Rectangle area = new Rectangle(Math.round(from.x), Math.round(from.y), Math.round(to.x - from.x), Math.round(to.y - from.y));
		Rectangle outer = scissors.peek();
		scissors.push(outer == null ? area : area.intersection(outer));
	}

	public void disableScissor() {
		scissors.pop();
	}

	public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
		setTooltipForNextFrame(font, lines, image, mouseX, mouseY, null);
	}

	public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY,
			@Nullable Identifier style) {
		setTooltipForNextFrame(font, lines.stream().map(Component::getVisualOrderText).toList(), image,
			DefaultTooltipPositioner.INSTANCE, mouseX, mouseY, false, style);
	}

	public void setTooltipForNextFrame(Font font, ItemStack stack, int mouseX, int mouseY) {
		setTooltipForNextFrame(font, net.minecraft.client.gui.screens.Screen.getTooltipFromItem(null, stack),
			stack.getTooltipImage(), mouseX, mouseY);
	}

	public void setTooltipForNextFrame(Font font, Component line, int mouseX, int mouseY) {
		setTooltipForNextFrame(font, List.of(line), Optional.empty(), mouseX, mouseY);
	}

	public void setTooltipForNextFrame(List<FormattedCharSequence> lines, int mouseX, int mouseY) {
		setTooltipForNextFrame(new Font(), lines, Optional.empty(), DefaultTooltipPositioner.INSTANCE, mouseX, mouseY, false, null);
	}

	/** The tooltip is drawn over everything else once the frame's other drawing is done. */
	public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, Optional<TooltipComponent> image,
			ClientTooltipPositioner positioner, int mouseX, int mouseY, boolean focused, @Nullable Identifier style) {
		tooltip = () -> {
			int width = lines.stream().mapToInt(font::width).max().orElse(0);
			int rows = image.map(picture -> (picture.items().size() + 3) / 4 * 18).orElse(0);
			int height = lines.size() * 10 + rows;
			int[] at = positioner.position(guiWidth(), guiHeight(), mouseX, mouseY, width, height);
			pose.pushMatrix();
			pose.identity();
			fill(at[0] - 3, at[1] - 3, at[0] + width + 3, at[1] + height + 1, 0xF0100010);
			for (int line = 0; line < lines.size(); line++) text(font, lines.get(line), at[0], at[1] + line * 10, 0xFFFFFFFF, true);
			image.ifPresent(picture -> {
				for (int index = 0; index < picture.items().size(); index++) {
					item(picture.items().get(index), at[0] + index % 4 * 18, at[1] + lines.size() * 10 + index / 4 * 18);
				}
			});
			pose.popMatrix();
		};
	}

	/** Draws what was deferred to the end of the frame: the tooltip. */
	public void extractDeferredElements() {
		Runnable deferred = tooltip;
		tooltip = null;
		if (deferred != null) deferred.run();
	}
}
