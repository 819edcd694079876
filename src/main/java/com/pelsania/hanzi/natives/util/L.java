/*
 * Static forwards to android.util.Log.
 */
package com.pelsania.hanzi.natives.util;

import android.util.Log;

/**
 * Logging for the ad parts.
 */
public class L {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
