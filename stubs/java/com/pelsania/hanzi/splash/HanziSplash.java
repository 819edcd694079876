// Stand-in for the old mediated splash ad (used by Splash): shows no ad; the constructor "loads"
// it and, about one second later on the main thread, reports close to the listener set by then.
package com.pelsania.hanzi.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelsania.hanzi.util.HanziSplashMode;

public class HanziSplash {
	private static final long SHOW_TIME_MS = 1000L;

	private volatile HanziSplashListener listener;

	public HanziSplash(Activity activity, String appKey, HanziSplashMode mode) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				HanziSplashListener l = listener;
				if (l != null) {
					l.onSplashClose();
				}
			}
		}, SHOW_TIME_MS);
	}

	public void setHanziSplashListener(HanziSplashListener listener) {
		this.listener = listener;
	}
}
