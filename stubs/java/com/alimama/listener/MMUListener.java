// Stand-in for the alimama MMU ad SDK: the banner ad callbacks AdBannerUtils implements.
package com.alimama.listener;

import android.view.ViewGroup;

public interface MMUListener {
	void onRequestAd();

	void onReceiveAd(ViewGroup container);

	void onFailedReceiveAd();

	void onClickAd();

	void onRealClickAd();

	boolean onCloseAd();

	void onInitFinish();
}
