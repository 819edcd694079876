/*
 * Forces the DBManager singleton into existence on a background thread.
 */
package com.pelsania.hanzi;

import com.pelsania.hanzi.db.DBManager;

/**
 * Opens the database off the main thread while the splash shows; failures are only logged.
 */
class SplashWarmupThread extends Thread {

	SplashWarmupThread(Splash splash) {
	}

	@Override
	public void run() {
		try {
			// getInstance opens the database and loads the pinyin data if needed, so later lookups
			// on the UI thread skip that cost.
			DBManager.getInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
