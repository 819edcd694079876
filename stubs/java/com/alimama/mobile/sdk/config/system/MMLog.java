// Stand-in for the alimama MMU ad SDK: its log helper, writing to android.util.Log.
package com.alimama.mobile.sdk.config.system;

import android.util.Log;

public class MMLog {
	private static final String TAG = "MMLog";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
