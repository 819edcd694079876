package com.pelsania.hanzi.natives.adapters;

import android.view.ViewGroup;

/**
 * Callbacks an ad item uses to forward user clicks and view attachment.
 */
public interface HanziNativeAdapterListener {
	public void onClickAd();

	public void onAttachAdView(ViewGroup view);
}
