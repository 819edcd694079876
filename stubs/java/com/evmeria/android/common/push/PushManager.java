// Stand-in for the push service: keeps the registered listener; no messages arrive on their own.
// A try (a test) hands one in through deliverNotifyClick / deliverMessage.
package com.evmeria.android.common.push;

import android.content.Context;

public class PushManager {
	public interface PushListener {
		void onNotifyClickReceive(Context context, String message);

		void onMessageReceive(Context context, String message);
	}

	private static volatile PushListener listener;

	public void register(Context context, PushListener pushListener) {
		listener = pushListener;
	}

	/**
	 * Hands a notification-click message to the registered listener, on the calling thread.
	 * Returns false when no listener is registered.
	 */
	public static boolean deliverNotifyClick(Context context, String message) {
		PushListener l = listener;
		if (l == null) {
			return false;
		}
		l.onNotifyClickReceive(context, message);
		return true;
	}

	/**
	 * Hands a pass-through message to the registered listener, on the calling thread.
	 * Returns false when no listener is registered.
	 */
	public static boolean deliverMessage(Context context, String message) {
		PushListener l = listener;
		if (l == null) {
			return false;
		}
		l.onMessageReceive(context, message);
		return true;
	}
}
