/*
 * Runs a Baidu splash placement for the mediation core. handle resolves the config interface,
 * activity and config center through weak references and starts the splash timer. It then reads
 * AppID and AdPlaceID from the ration key JSON and constructs an i_2 with the activity, the config
 * center's custom view, a j_2 listener and the place ID. Outcomes reach the core through the
 * shared adsMogoCoreListener field. Every failure, timeout or dismissal path clears that field, so
 * callbacks arriving after it is cleared do nothing.
 */
package com.pelsania.hanzi.adp.sdk;

import android.app.Activity;

import com.baidu.mobads.i_2;
import com.baidu.mobads.j_2;
import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.splash.HanziSplashCore;
import com.pelsania.hanzi.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BaiduSplashAdapter extends HanziAdapter {
	
	private HanziConfigInterface adsMogoConfigInterface;
	private Activity activity;
	private HanziConfigCenter configCenter;
	private String AdPlaceID;


	public BaiduSplashAdapter(HanziConfigInterface hci, Ration ration) {
		super(hci, ration);
		
	}


	@Override
	public Ration click() {
		
		return null;
	}

	@Override
	public void finish() {
		
		L.d("AdsMOGO SDK","baidu splash finish");
		// Dropping the listener means later SDK callbacks can no longer reach the core once the
		// adapter is finished.
		if(adsMogoCoreListener!=null){
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void handle() {
		
		L.d("AdsMOGO SDK","baidu splash handle");
		adsMogoConfigInterface = adsMogoConfigInterfaceReference
				.get();
		// Each missing dependency returns before the timer starts, so no result is reported from
		// these early exits.
		if (adsMogoConfigInterface == null) {
			return;
		}
		WeakReference<Activity> activityWeakReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityWeakReference == null) {
			return;
		}
		activity = activityWeakReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface
				.getHanziConfigCenter();
		if (configCenter == null) {
			return;
		}
		try {
			// The timer starts before the key is parsed, so a malformed key still goes through
			// sendResult(false), which stops the timer again.
			startSplashTimer();
			// The ration key must be a JSON object with string fields AppID and AdPlaceID. A
			// missing field or non-JSON key throws and lands in the catch below.
			JSONObject jsonObject = new JSONObject(getRation().key);
			String AppID = jsonObject.getString("AppID");
			AdPlaceID = jsonObject.getString("AdPlaceID");
			i_2.a(activity, AppID);
			
		} catch (Exception e) {

			L.e("AdsMOGO SDK", "baidu splash err" + e);
			sendResult(false);
			return;
		}
		
		j_2 baiduSplashListener = new j_2 (){

			@Override
			public void onAdClick() {
				
				L.e("AdsMOGO SDK","baidu splash onAdClick");
				// Clicks are counted through the splash core weak reference; if the core has been
				// collected, the click is not counted.
				HanziSplashCore adsMogoCore = adsmogosplashCoreReference.get();
				if(adsMogoCore != null){
					adsMogoCore.countClick(getRation());
				}
			}
			@Override
			public void onAdDismissed() {
				
				L.e("AdsMOGO SDK","baidu splash onAdDismissed");
				// Clearing the listener after playEnd keeps a repeated dismissal from ending
				// playback twice.
				if(adsMogoCoreListener != null){
					adsMogoCoreListener.playEnd();
					adsMogoCoreListener = null;
				}
			}
			@Override
			public void onAdFailed(String reason) {
				
				L.d_developer("AdsMOGO SDK",
						"baidu splash onAdFailed:  "+reason );
				L.e("AdsMOGO SDK",
						"baidu splash onAdFailed:  "+reason );
				shoutdownTimer();
				// The core call is wrapped so that an exception from it still lets the listener be
				// cleared afterwards.
				try {
					if(adsMogoCoreListener != null)
					adsMogoCoreListener.ErrorPlayEnd();
				} catch (Exception e) {
					
					L.e("AdsMOGO SDK", "baidu splash onAdFailed  "+e.getMessage());
				}
				adsMogoCoreListener = null;
			}
			@Override
			public void onAdPresent() {
				
				L.e("AdsMOGO SDK","baidu splash onAdPresent");
				// Success leaves the listener set (see sendResult), which is what lets
				// onAdDismissed call playEnd later.
				sendResult(true);
			}
			
		};
		new i_2(activity, configCenter.getCustomView(),baiduSplashListener,AdPlaceID,true);
		
	}


	@Override
	public void requestTimeOut() {
		
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "baidu splash Time out");
		// As in onAdFailed, the listener is cleared even if ErrorPlayEnd throws, so a late
		// callback after a timeout is ignored.
		try {
			if(adsMogoCoreListener != null)
			adsMogoCoreListener.ErrorPlayEnd();
		} catch (Exception e) {
			
			L.e("AdsMOGO SDK", "baidu splash "+e.getMessage());
		}
		adsMogoCoreListener = null;
	}
	
	/**
	 * Always stops the timer first. With no listener (already cleared by a failure, timeout or
	 * finish) nothing else happens. Failure clears the listener, while success keeps it for the
	 * later dismissal callback.
	 */
	public void sendResult(boolean isSuccess) {

		shoutdownTimer();

		if (adsMogoCoreListener == null) {
			return;
		}
		
		if (isSuccess) {
			adsMogoCoreListener.requestAdSuccess(null,getRation().type);
		}  else {

			adsMogoCoreListener.requestAdFail(null);
			adsMogoCoreListener = null;
		}
	}


}
