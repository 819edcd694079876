// Stand-in for the alimama MMU ad SDK: the SDK entry point. It serves no ads: a banner reports
// "no ad" and a welcome (splash) ad reports "closed" after its minimum show time, both on the
// main thread.
package com.alimama.mobile.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alimama.listener.MMUListener;
import com.alimama.listener.MMUWelcomeListener;
import com.alimama.mobile.sdk.config.BannerProperties;
import com.alimama.mobile.sdk.config.WelcomeProperties;

public class MMUSDK {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Nothing to set up: the stand-in talks to no ad server. */
	public void init(Application application) {
	}

	/** No ad is served and no view is added; the listener, if any, hears onFailedReceiveAd. */
	public void attach(BannerProperties properties) {
		if (properties == null) {
			return;
		}
		final MMUListener listener = properties.getMMUListener();
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailedReceiveAd();
			}
		});
	}

	/**
	 * No ad is shown; after the minimum show time the listener hears onWelcomeClose, on the main
	 * thread. Never throws.
	 */
	public void attach(WelcomeProperties properties) {
		if (properties == null) {
			return;
		}
		final MMUWelcomeListener listener = properties.getWelcomeListener();
		if (listener == null) {
			return;
		}
		long delay = Math.max(0L, properties.getMinShowTime());
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onWelcomeClose();
			}
		}, delay);
	}
}
