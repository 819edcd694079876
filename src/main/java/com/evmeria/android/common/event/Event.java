/*
 * Hands out greenrobot's process-wide default EventBus, so whoever posts and whoever subscribes
 * share one bus.
 */
package com.evmeria.android.common.event;

import de.greenrobot.event.EventBus;

/**
 * Base class of the app's events, and the bus they go through: subscribers receive them in their
 * public onEvent(EventType) methods.
 */
public class Event {

	public static EventBus getDefault() {
		return EventBus.getDefault();
	}
}
