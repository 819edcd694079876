// Stand-in for the alimama MMU ad SDK: the welcome (splash) ad callbacks SplashActivity implements.
package com.alimama.listener;

import com.alimama.config.MMUAdInfo;

public interface MMUWelcomeListener {
	void onWelcomeClickAd();

	void onWelcomeRealClickAd();

	void onWelcomeError(String error);

	void onWelcomeSucceed();

	void onWelcomeClose();

	void onRequestAdSuccess(MMUAdInfo adInfo);
}
