package de.welvivio.nonsuckingchestaccess.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.Component;

/**
 * One setting on the settings screen: a picture, its name above a grey hint, and the widget that
 * changes it.
 */
final class SettingsRow {
    /** The width of a whole row. */
    static final int WIDTH = 300;

    /** The width of the control at the end of the row. */
    static final int CONTROL_WIDTH = 100;

    /** Between the picture, the text column and the control. */
    static final int GAP = 4;

    /** What is left of {@link #WIDTH} for the name and the hint. */
    private static final int TEXT_WIDTH = WIDTH - PictureWidget.SIZE - CONTROL_WIDTH - 2 * GAP;

    /** How many lines the hint may wrap into. */
    private static final int HINT_ROWS = 3;

    private final LinearLayout layout;
    private final MultiLineTextWidget hint;

    SettingsRow(Font font, PictureWidget picture, Component name, Component hint, LayoutElement control) {
        layout = LinearLayout.horizontal().spacing(GAP);

        // Picture and control are centred against the text column, which sets the row's height.
        layout.addChild(picture, settings -> settings.alignVertically(0.5F));

        LinearLayout texts = layout.addChild(LinearLayout.vertical().spacing(1));
        // The name gets TEXT_WIDTH, which is 300 - 16 - 100 - 2*4 = 176 pixels.
        texts.addChild(new StringWidget(TEXT_WIDTH, font.lineHeight, name, font));
        this.hint = texts.addChild(new HintWidget(grey(hint), font));

        layout.addChild(control, settings -> settings.alignVertically(0.5F));
    }

    LinearLayout layout() {
        return layout;
    }

    /** Swaps the hint without changing how tall the row is. */
    void setHint(Component text) {
        // The height stays fixed by HintWidget. Text beyond HINT_ROWS lines is cut, not made
        // taller.
        this.hint.setMessage(grey(text));
    }

    private static Component grey(Component text) {
        // Styles a copy, so the component passed in keeps its own style.
        return text.copy().withStyle(ChatFormatting.GRAY);
    }

    /**
     * The hint, wrapped to {@link #TEXT_WIDTH} and at most {@link #HINT_ROWS} lines, always as tall
     * as that many lines.
     */
    private static final class HintWidget extends MultiLineTextWidget {
        private HintWidget(Component message, Font font) {
            super(message, font);
            setMaxWidth(TEXT_WIDTH);
            setMaxRows(HINT_ROWS);
        }

        // MultiLineTextWidget measures the rows it happens to wrap into, so a changed hint would
        // change the row's height otherwise.
        @Override
        public int getHeight() {
            // Three lines at a 9-pixel line height always give 27, however many lines the hint
            // fills.
            return HINT_ROWS * getFont().lineHeight;
        }
    }
}
