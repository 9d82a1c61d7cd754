// Stand-in for Minecraft's KeyEvent: a pressed key (GLFW key codes) with its modifiers.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
	public static final int ESCAPE = 256;
	public static final int ENTER = 257;
	public static final int TAB = 258;
	public static final int BACKSPACE = 259;
	public static final int DELETE = 261;
	public static final int RIGHT = 262;
	public static final int LEFT = 263;
	public static final int HOME = 268;
	public static final int END = 269;
	public static final int KEYPAD_ENTER = 335;

	public boolean isEscape() {
		return key == ESCAPE;
	}

	public boolean isConfirmation() {
		return key == ENTER || key == KEYPAD_ENTER;
	}

	public boolean isSelectAll() {
		return key == 'A' && hasControlDown() && !hasShiftDown() && !hasAltDown();
	}
}
