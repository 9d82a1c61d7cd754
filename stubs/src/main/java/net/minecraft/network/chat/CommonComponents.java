// Stand-in for Minecraft's CommonComponents: texts many screens share.
package net.minecraft.network.chat;

public final class CommonComponents {
	public static final Component GUI_DONE = Component.translatable("gui.done");
	public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
	public static final Component GUI_YES = Component.translatable("gui.yes");
	public static final Component GUI_NO = Component.translatable("gui.no");
	public static final Component GUI_OK = Component.translatable("gui.ok");

	private CommonComponents() {
	}
}
