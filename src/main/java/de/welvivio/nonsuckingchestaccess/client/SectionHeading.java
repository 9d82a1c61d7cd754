package de.welvivio.nonsuckingchestaccess.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * A heading that groups the rows under it: its title followed by a rule to the right edge.
 */
final class SectionHeading extends AbstractWidget {
    private static final int HEIGHT = 13;
    /** Between the title and the rule, and the rule's offset from the top. */
    private static final int GAP = 6;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private final Font font;

    SectionHeading(Component title, Font font, int width) {
        super(0, 0, width, HEIGHT, title);
        this.font = font;
        // Inactive: a heading is only drawn and never takes input.
        this.active = false;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                            float delta) {
        // Centres the text in the 13-pixel height, one pixel lower. With a 9-pixel line: (13 - 9)
        // / 2 + 1 = 3.
        int textY = getY() + (HEIGHT - font.lineHeight) / 2 + 1;
        graphics.text(font, getMessage(), getX(), textY, TEXT_COLOR);

        // The rule starts GAP after the title and runs to the widget's right edge, GAP below its
        // top.
        int ruleLeft = getX() + font.width(getMessage()) + GAP;
        PanelStyle.drawRule(graphics, ruleLeft, getX() + getWidth(), getY() + GAP);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
