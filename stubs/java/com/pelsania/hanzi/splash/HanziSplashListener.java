// Stand-in for the old mediated splash ad (used by Splash): its callbacks, a close and an error.
package com.pelsania.hanzi.splash;

public interface HanziSplashListener {
	void onSplashClose();

	void onSplashError(String error);
}
