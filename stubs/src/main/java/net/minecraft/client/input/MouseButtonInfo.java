// Stand-in for Minecraft's MouseButtonInfo: which mouse button (1 left, 2 middle, 3 right) with which modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) implements InputWithModifiers {
}
