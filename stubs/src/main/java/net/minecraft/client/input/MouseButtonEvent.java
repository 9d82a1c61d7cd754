// Stand-in for Minecraft's MouseButtonEvent: a mouse button at GUI coordinates. Buttons count as the mod reads
// them: 1 the left button, 2 the middle one, 3 the right one.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) implements InputWithModifiers {
	public static final int LEFT = 1;
	public static final int MIDDLE = 2;
	public static final int RIGHT = 3;

	public int button() {
		return buttonInfo.button();
	}

	@Override
	public int modifiers() {
		return buttonInfo.modifiers();
	}
}
