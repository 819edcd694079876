/*
 * Callback interface for the app. Success delivers the ad list and failure an int code.
 * getCustomEvemtPlatformAdapterClass maps a HanziCustomEventPlatformEnum value to a
 * HanziNativeCustomEventPlatformAdapter subclass.
 */
package com.pelsania.hanzi.natives.listener;

import com.pelsania.hanzi.natives.HanziNativeAdInfo;
import com.pelsania.hanzi.natives.adapters.HanziCustomEventPlatformEnum;
import com.pelsania.hanzi.natives.adapters.HanziNativeCustomEventPlatformAdapter;

import java.util.List;

public interface HanziNativeListener {
	public void onRequestNativeAdSuccess(List<HanziNativeAdInfo> infos);
	public void onRequestNativeAdFail(int ret);
	/**返回第三方adapter类*/
	public  Class<? extends HanziNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(HanziCustomEventPlatformEnum platform);
}
