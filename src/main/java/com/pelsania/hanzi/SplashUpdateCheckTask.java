/*
 * Runs the update check through a fresh AppUpdateManager, passing the application context and the
 * app's shared request manager.
 */
package com.pelsania.hanzi;

import com.evmeria.android.common.update.AppUpdateManager;
import com.evmeria.android.core.MyApplication;

/**
 * The update check, one second after the splash opens, on the main thread.
 */
class SplashUpdateCheckTask implements Runnable {

	final Splash splash;

	SplashUpdateCheckTask(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		new AppUpdateManager().checkUpdate(splash.getApplicationContext(),
				MyApplication.getInstance().getRequestManager());
	}
}
