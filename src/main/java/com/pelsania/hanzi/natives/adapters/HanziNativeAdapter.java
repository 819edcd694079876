/*
 * Base for per-network native ad adapters: it holds the request configuration, the resolved
 * activity, the collected ad items and one counting record, and reports the outcome to a core
 * listener. A subclass's handle starts the request. startTimer arms a timeout, and sendResult
 * cancels it and delivers success or failure at most once. sendonClickAd and sendOnAttachAdView
 * forward click and show events. initAdsCount fills the shared AdsCount from the ration and must
 * run before any code that writes to ads.
 */
package com.pelsania.hanzi.natives.adapters;

import android.app.Activity;

import com.pelsania.hanzi.natives.HanziNativeAdInfo;
import com.pelsania.hanzi.natives.config.HanziNativeConfigData;
import com.pelsania.hanzi.natives.controller.HanziNativeCoreListener;
import com.pelsania.hanzi.natives.model.Ration;
import com.pelsania.hanzi.natives.statistics.AdsCount;
import com.pelsania.hanzi.natives.util.L;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

/**
 * This adapter is the super class of all adapters.
 */
public abstract class HanziNativeAdapter{	
	public static final int NETWORK_TYPE_CUSTOM = 9;
	public static final int NETWORK_TYPE_GUANGDIANTONG = 107;
	
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;
	
	public static final int NETWORK_TYPE_ADWO = 33;
	public static final int NETWORK_TYPE_JALLATIX = 31;
	public static final int NETWORK_TYPE_PREMIUMAD = 48;
	public static final int NETWORK_TYPE_EXCHANGE = 45;
	public static final int NETWORK_TYPE_INMOBI = 18;
	public static final int NETWORK_TYPE_RECOMMENDAD = 54;
	public static final int NETWORK_TYPE_TANX = 55;

	public Activity activity;
	public WeakReference<Activity> weakReference;
	private HanziNativeConfigData configData;
	public HanziNativeCoreListener adsMogoNativeCoreListener;
	public List<HanziNativeAdInfo> infos;
	public HanziNativeAdInfo adsMogoNativeAdInfo;
	public AdsCount ads;
	
	/**
	 * Static, so a non-zero ration timeout set by startTimer stays in force for later adapters
	 * whose ration timeout is 0.
	 */
	private static int timeoutMillis = 8000;//默认广告请求超时时间
	protected static int TIMEOUT_TIME = 15000;
	private Timer timer;
	
	private Ration ration = null;
	private String appId = "";
	private boolean canSendResult=true;//保证onRequestFailure或者onRequestSuccess只回调一次
	
	public String getAppID(){
		return appId;
	}
	
	public void setAppID(String appid){
		appId=appid;
	}
	
	public Ration getRation(){
		return ration;
	}
	
	public void setRation(Ration ration){
		this.ration = ration;
	}

	
	public HanziNativeConfigData getHanziNativeConfigData() {
		return configData;
	}

	public void setHanziNativeConfigData(HanziNativeConfigData configData) {
		this.configData = configData;
	}


	
	public HanziNativeCoreListener getHanziNativeCoreListener() {
		return adsMogoNativeCoreListener;
	}
	
	public void setHanziNativeCoreListener(HanziNativeCoreListener adsMogoNativeCoreListener) {
		this.adsMogoNativeCoreListener = adsMogoNativeCoreListener;
	}

//封装onRequestSuccess和onRequestFailure方法
	public void sendResult(boolean isSendRequstSuccess,AdsCount ads){
		shoutdownTimer();
		// Only a subclass's handle fills in activity; until then, or once the activity is
		// finishing, nothing is sent and canSendResult stays true.
		if(activity==null||activity.isFinishing())
			return;
		if(adsMogoNativeCoreListener!= null && canSendResult){
			if(!isSendRequstSuccess){
				adsMogoNativeCoreListener.onRequestFailure(ads);
			}else{
				adsMogoNativeCoreListener.onRequestSuccess(infos,ads);
			}
			// Cleared after the first delivery, so a later timeout or second result no longer
			// reaches the listener.
			canSendResult=false;
		}else{
			L.e("AdsMOGO SDK", "Do not send,isSendRequstSuccessOrFailure is "+canSendResult);
		}
	}

//返回到HanziNativeCoreListener接口
	public void sendonClickAd(AdsCount ads) {
		if(adsMogoNativeCoreListener!= null)
			adsMogoNativeCoreListener.onClickAd(ads);
	}
	
	public void sendOnAttachAdView(AdsCount ads) {
		if(adsMogoNativeCoreListener!= null)
			adsMogoNativeCoreListener.onShowSuccess(ads);
	}
	
	public HanziNativeAdapter(Ration json,Activity activity){
		this.ration=json;
		// The activity field stays null here; subclasses read the activity from this weak
		// reference.
		weakReference = new WeakReference<Activity>(activity);
	}

	public abstract void finish();
	
	public void changeCurrentActivity(){
		
	}
	
	public abstract void handle(int requestIndex);
	
	@Override
	public Object clone() {
		HanziNativeAdapter o = null;
		try {
			o = (HanziNativeAdapter) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	@Override
	protected void finalize() {
		L.v("AdsMOGO SDK", "HanziNativeAdapter finalize,type:"+getRation().type);
		
	}
	
	public void clearCache() {
		
	}
	
	/**
	 * 初始化回调量
	 */
	public void initAdsCount() {
		ads = new AdsCount();
		ads.setName(ration.name);
		ads.setNid(ration.nid);
		ads.setType(ration.type);
		ads.setAppid(appId);
		// The ad size is recorded as the string 80 for every request.
		ads.setAdsize(80+"");
	}
	
	/**
	 * 请求超时
	 */
	public void requestTimeOut() {
		
	}
	
	public void startTimer() {
		// For example, a ration timeOut of 5000 schedules the task after 5000 ms, while a timeOut
		// of 0 keeps the current static value, which starts at 8000.
		if(getRation().timeOut!=0){
			timeoutMillis=getRation().timeOut;
		}
		L.i("AdsMOGO SDK", "startTimer time:"+timeoutMillis);
		if(timeoutMillis<0){
			L.e("AdsMOGO SDK", "startTimer time < 0");
			return;
		}
		// Cancels any earlier timer so only one timeout is pending for this adapter.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new AdapterTimeoutTask(this), timeoutMillis);
	}

	public void shoutdownTimer() {
		L.i("AdsMOGO SDK", "shoutdownTimer");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
}
