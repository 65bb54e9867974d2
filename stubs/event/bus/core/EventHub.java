/*
 * Stand-in for the EventHub event bus, which is not served: it forwards posts to
 * EventBus.getDefault(), where the app's subscribers are registered.
 */
package event.bus.core;

import de.greenrobot.event.EventBus;

public final class EventHub {

	private static final EventHub DEFAULT = new EventHub();

	public static EventHub getDefault() {
		return DEFAULT;
	}

	public void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
