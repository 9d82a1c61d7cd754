// Stand-in for Fabric API's per-screen events (its ScreenExtensions): one set per screen init.
package net.fabricmc.fabric.impl.client.screen;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEventSet {
	public final Event<ScreenEvents.Remove> remove = Event.create(listeners -> screen -> listeners.forEach(l -> l.onRemove(screen)));
	public final Event<ScreenEvents.BeforeExtract> beforeExtract = Event.create(listeners -> (screen, graphics, x, y, delta) ->
		listeners.forEach(l -> l.beforeExtract(screen, graphics, x, y, delta)));
	public final Event<ScreenEvents.AfterBackground> afterBackground = Event.create(listeners -> (screen, graphics, x, y, delta) ->
		listeners.forEach(l -> l.afterBackground(screen, graphics, x, y, delta)));
	public final Event<ScreenEvents.AfterForeground> afterForeground = Event.create(listeners -> (screen, graphics, x, y, delta) ->
		listeners.forEach(l -> l.afterForeground(screen, graphics, x, y, delta)));
	public final Event<ScreenEvents.AfterTick> afterTick = Event.create(listeners -> screen -> listeners.forEach(l -> l.afterTick(screen)));
	public final Event<ScreenKeyboardEvents.AllowKeyPress> allowKeyPress = Event.create(listeners -> (screen, event) ->
		listeners.stream().allMatch(l -> l.allowKeyPress(screen, event)));
	public final Event<ScreenKeyboardEvents.AllowCharType> allowCharType = Event.create(listeners -> (screen, event) ->
		listeners.stream().allMatch(l -> l.allowCharType(screen, event)));
	public final Event<ScreenMouseEvents.AllowMouseClick> allowMouseClick = Event.create(listeners -> (screen, event) ->
		listeners.stream().allMatch(l -> l.allowMouseClick(screen, event)));
	public final Event<ScreenMouseEvents.AfterMouseClick> afterMouseClick = Event.create(listeners -> (screen, event, consumed) -> {
		boolean result = consumed;
		for (ScreenMouseEvents.AfterMouseClick listener : listeners) result = listener.afterMouseClick(screen, event, result);
		return result;
	});
	public final Event<ScreenMouseEvents.AllowMouseRelease> allowMouseRelease = Event.create(listeners -> (screen, event) ->
		listeners.stream().allMatch(l -> l.allowMouseRelease(screen, event)));
	public final Event<ScreenMouseEvents.AllowMouseDrag> allowMouseDrag = Event.create(listeners -> (screen, event, dx, dy) ->
		listeners.stream().allMatch(l -> l.allowMouseDrag(screen, event, dx, dy)));
	public final Event<ScreenMouseEvents.AllowMouseScroll> allowMouseScroll = Event.create(listeners -> (screen, x, y, h, v) ->
		listeners.stream().allMatch(l -> l.allowMouseScroll(screen, x, y, h, v)));

	public static ScreenEventSet of(Screen screen) {
		return screen.fabric_events();
	}
}
