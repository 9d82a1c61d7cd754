// Stand-in for Fabric API's Screens: a screen's widgets, to which mods add their own.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
	private Screens() {
	}

	/** The screen's widgets; one added here is drawn and reached by the mouse and keys like the screen's own. */
	public static List<AbstractWidget> getWidgets(Screen screen) {
		return screen.fabric_widgets();
	}
}
