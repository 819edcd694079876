/*
 * Callback contract for request, show and click outcomes. Every method receives an AdsCount, and a
 * successful request also receives the list of ads.
 */
package com.pelsania.hanzi.natives.controller;

import com.pelsania.hanzi.natives.HanziNativeAdInfo;
import com.pelsania.hanzi.natives.statistics.AdsCount;

import java.util.List;

public interface HanziNativeCoreListener {
	public void onRequestSuccess(List<HanziNativeAdInfo> infos, AdsCount adsCount);
	public void onRequestFailure(AdsCount count);
	public void onShowSuccess(AdsCount count);
	public void onShowFailure(AdsCount count);
	public void onClickAd(AdsCount count);
}
