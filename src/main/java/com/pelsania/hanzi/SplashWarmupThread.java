package com.pelsania.hanzi;

import com.pelsania.hanzi.db.DBManager;

/**
 * Opens the database off the main thread while the splash shows; failures are only logged.
 */
class SplashWarmupThread extends Thread {

	final Splash splash;

	SplashWarmupThread(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		try {
			DBManager.getInstances();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
