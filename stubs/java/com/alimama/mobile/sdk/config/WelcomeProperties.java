// Stand-in for the alimama MMU ad SDK: the settings of the welcome (splash) ad.
package com.alimama.mobile.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.alimama.listener.MMUWelcomeListener;

public class WelcomeProperties extends MmuProperties {
	/**
	 * MMUSDK.attach reads back only the listener and minimum show time; the other settings are
	 * stored but never used.
	 */
	private final Activity activity;
	private final String slotId;
	private final long minShowTime;
	private final long maxShowTime;
	private final MMUWelcomeListener listener;
	private ViewGroup container;
	private int animations;

	/** Show times are in milliseconds. */
	public WelcomeProperties(Activity activity, String slotId, long minShowTime, long maxShowTime,
			MMUWelcomeListener listener) {
		this.activity = activity;
		this.slotId = slotId;
		this.minShowTime = minShowTime;
		this.maxShowTime = maxShowTime;
		this.listener = listener;
	}

	public void setWelcomeContainer(ViewGroup container) {
		this.container = container;
	}

	public void setAnimations(int animRes) {
		this.animations = animRes;
	}

	public long getMinShowTime() {
		return minShowTime;
	}

	public MMUWelcomeListener getWelcomeListener() {
		return listener;
	}
}
