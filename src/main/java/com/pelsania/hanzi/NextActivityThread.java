/*
 * Leaves the splash by starting MenuActivity.
 */
package com.pelsania.hanzi;

import android.content.Intent;

/**
 * Leaves the splash for the menu.
 */
class NextActivityThread extends Thread {

	final Splash splash;

	NextActivityThread(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		splash.startActivity(new Intent(splash, MenuActivity.class));
		// Finishing after the start removes the splash from the back stack, so Back from the menu
		// does not return to it.
		splash.finish();
	}
}
