/*
 * Turns the splash ad's outcome into the splash's next step. Both callbacks call splash.startNext.
 */
package com.pelsania.hanzi;

import android.util.Log;

import com.pelsania.hanzi.splash.HanziSplashListener;

/**
 * The splash ad's callbacks: when the ad closes or fails, the splash moves on.
 */
class SplashAdListener implements HanziSplashListener {

	final Splash splash;

	SplashAdListener(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onSplashClose() {
		splash.startNext();
	}

	@Override
	public void onSplashError(String error) {
		Log.i("Splash", "splash ad failed: " + error);
		// An ad error also moves on, so a failed ad never leaves the user stuck on the splash.
		splash.startNext();
	}
}
