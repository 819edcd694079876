/*
 * Runs a native ad request for a custom event platform whose subclass makes the network call.
 * handle records the request index, resolves the activity, arms the timeout and resets the item
 * list before calling startRequestNativeAd. The subclass adds each received ad through
 * addNativeAdInfo, then calls notifyAdsmogoAdRequestAdSuccess or notifyAdsmogoAdRequestAdFail. A
 * timeout reports failure instead, and the base class delivers whichever comes first.
 */
package com.pelsania.hanzi.natives.adapters;

import android.app.Activity;

import com.pelsania.hanzi.natives.HanziNativeAdInfo;
import com.pelsania.hanzi.natives.model.Ration;
import com.pelsania.hanzi.natives.statistics.AdsCount;
import com.pelsania.hanzi.natives.util.L;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class HanziNativeCustomEventPlatformAdapter extends HanziNativeAdapter {


	public HanziNativeCustomEventPlatformAdapter(Ration json, Activity context) {
		super(json, context);
		L.d("AdsMOGO SDK", "HanziNativeCustomEventPlatform start,name:"+getRation().name);

	}
	
	@Override
	public void handle(int requestIndex) {
		// This writes to ads, so initAdsCount must have run before handle.
		ads.setAdn(requestIndex);
		activity = weakReference.get();
		// When the activity is gone, no timer is armed and no result is ever sent.
		if(activity==null){
			L.e("AdsMOGO SDK", "activity is null!");
			return;
		}
		startTimer();	
		infos = new ArrayList<HanziNativeAdInfo>();
		startRequestNativeAd(requestIndex);
	}
	
	public abstract void startRequestNativeAd(int index); 
	
	/**
	 * 通过key获取广告平台ID
	 */
	private String getJsonValue(String key) {
		L.d("AdsMOGO SDK", "HanziNativeCustomEventPlatform getAPPID");
		String appId = "";		
		// Parses the ration key as a JSON object, and a missing key or invalid JSON yields an
		// empty string. For example, the key {"APPID-1":"abc"} gives abc from getAPPID_1 and an
		// empty string from getAPPID_2.
		try{
			JSONObject json = new JSONObject(getRation().key);
			appId = json.getString(key);
			
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "HanziNativeCustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return appId;
	}
	
	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "HanziNativeCustomEventPlatform getAPPID_1");
		return getJsonValue("APPID-1");
	}
	
	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "HanziNativeCustomEventPlatform getAPPID_2");
		return getJsonValue("APPID-2");
	}

	@Override
	public void finish() {

	}
	
	/**
	 * get ads name
	 */
	protected String getAdsPlatformName() {
		String AdsName = "";
		if (getRation() != null) {
			AdsName = getRation().name;
		}
		L.d("AdsMOGO SDK", "HanziNativeCustomEventPlatform getAdsPlatformName:" + AdsName);
		return AdsName;
	}
	
	@Override
	public void requestTimeOut(){
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : "+getAdsPlatformName()+" time out");
		// Records zero ads returned before reporting failure.
		ads.setAdr(0);
		sendResult(false, ads);

	}
	
	/**
	 * 发送广告请求失败信息
	 */
	protected void notifyAdsmogoAdRequestAdFail() {
		L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		try{
			ads.setAdr(0);
			sendResult(false, ads); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送广告请求成功信息
	 */
	protected void notifyAdsmogoAdRequestAdSuccess() {
		L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		try{
			// When infos is null, the adr count is left as it was.
			if(infos!=null){
				ads.setAdr(infos.size());
			}
			sendResult(true, ads);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加自定义广告平台原生广告内容信息
	 */
	public void addNativeAdInfo(HashMap<String, Object> content,HanziNativeAdapterListener adapterListener){
		try{
			adsMogoNativeAdInfo = new HanziNativeAdInfo();
			// Each item gets its own AdsCount, separate from the request-level ads field, with the
			// ration type used as both type and nwid.
			AdsCount ads = new AdsCount();
			ads.setAppid(getAppID());
			ads.setNid(getRation().nid);
			ads.setType(getRation().type);
			ads.setNwid(getRation().type);
			ads.setAdsize(80+"");	
			ads.setAdid("");
			adsMogoNativeAdInfo.setContent(content);
			adsMogoNativeAdInfo.setHanziNativeAdapterListener(new AdapterAdListener(this, ads, adapterListener));
			
			// infos exists only after handle; if this runs earlier, the resulting exception is
			// caught and the item is dropped.
			infos.add(adsMogoNativeAdInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
