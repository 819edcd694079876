/*
 * Exposes static analytics calls that only write to the log under the tag "EventTracker". Nothing
 * is stored or sent anywhere.
 */
package com.evmeria.android.common.stats.tracker;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics facade: screen sessions and named events. No analytics SDK is bundled, so the
 * events go to the log.
 */
public class EventTracker {

	private static final String TAG = "EventTracker";

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void onResume(Context context) {
		// Only the activity's simple class name is logged.
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, String label) {
		// The label follows after one space and is left out when null. For example, id "x" with
		// label "y" gives "event x y", the exact text BackgroundTest matches.
		Log.d(TAG, "event " + eventId + (label == null ? "" : " " + label));
	}
}
