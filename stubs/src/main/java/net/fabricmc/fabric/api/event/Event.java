// Stand-in for Fabric API's Event: listeners called in the order they registered, through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
	/** Every event there is, so that a stopping game can forget its listeners. */
	private static final List<Event<?>> ALL = new ArrayList<>();

	private final List<T> listeners = new ArrayList<>();
	private final Function<List<T>, T> invokerFactory;
	private T invoker;

	private Event(Function<List<T>, T> invokerFactory) {
		this.invokerFactory = invokerFactory;
		this.invoker = invokerFactory.apply(List.of());
	}

	/** An event whose invoker calls the listeners registered so far, in order. */
	public static <T> Event<T> create(Function<List<T>, T> invokerFactory) {
		Event<T> event = new Event<>(invokerFactory);
		ALL.add(event);
		return event;
	}

	public void register(T listener) {
		listeners.add(listener);
		invoker = invokerFactory.apply(List.copyOf(listeners));
	}

	public T invoker() {
		return invoker;
	}

	/** The game stopped: no event has listeners any more. */
	public static void clearAll() {
		for (Event<?> event : ALL) clear(event);
	}

	private static <T> void clear(Event<T> event) {
		event.listeners.clear();
		event.invoker = event.invokerFactory.apply(List.of());
	}
}
