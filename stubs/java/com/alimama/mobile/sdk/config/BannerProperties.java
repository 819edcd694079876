// Stand-in for the alimama MMU ad SDK: the settings of one banner slot.
package com.alimama.mobile.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.alimama.listener.MMUListener;

public class BannerProperties extends MmuProperties {
	/**
	 * MMUSDK.attach reads back only the listener; the activity, slot, container and display
	 * settings are stored but never used.
	 */
	private final Activity activity;
	private final String slotId;
	private final ViewGroup container;
	private final BannerController<ViewGroup> controller = new BannerController<ViewGroup>();
	private boolean stretch;
	private boolean manualRefresh;
	private MMUListener listener;

	/** The container may be null. */
	public BannerProperties(Activity activity, String slotId, ViewGroup container) {
		this.activity = activity;
		this.slotId = slotId;
		this.container = container;
	}

	public void setStretch(boolean stretch) {
		this.stretch = stretch;
	}

	public void setManualRefresh(boolean manualRefresh) {
		this.manualRefresh = manualRefresh;
	}

	public void setMMUListener(MMUListener listener) {
		this.listener = listener;
	}

	public MMUListener getMMUListener() {
		return listener;
	}

	public BannerController<ViewGroup> getController() {
		return controller;
	}
}
