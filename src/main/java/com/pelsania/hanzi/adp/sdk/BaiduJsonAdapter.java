/*
 * Places an AdView from the com.baidu.mobads SDK into the host layout for the mediation layer
 * built on HanziAdapter, and reports the outcome to adsMogoCoreListener. handle() gets the config
 * interface, activity and config center, and reads AppID and AdPlaceID from the ration's JSON key.
 * It sizes the ad from the configured ad size and the screen orientation, then adds a hidden
 * container holding the AdView through addMogoView. The adapter listens to the AdView itself:
 * onAdShow reports success and reveals the container, while onAdFailed and requestTimeOut report
 * failure.
 */
package com.pelsania.hanzi.adp.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.controller.HanziCore;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.Extra;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.GetUserInfo;
import com.pelsania.hanzi.util.HanziScreenCalc;
import com.pelsania.hanzi.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduJsonAdapter extends HanziAdapter implements AdViewListener {

	private String AdPlaceID;
	AdView adView;
	private RelativeLayout adViewrelativeLayout;
	Extra extra;
	private Activity activity;
	private HanziConfigInterface adsMogoConfigInterface;
	private HanziConfigCenter configCenter;
	

	public BaiduJsonAdapter(HanziConfigInterface adsMOGOConfigInterface,
			Ration ration) throws JSONException {
		super(adsMOGOConfigInterface, ration);
	}

	public com.pelsania.hanzi.model.obj.Ration click() {
		return null;
	}

	public void finish() {
	}

	public void handle() {
		adsMogoConfigInterface = (HanziConfigInterface) adsMogoConfigInterfaceReference.get();
		if(adsMogoConfigInterface==null){
			return;
		}
        WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
        if(activityReference==null){
        	return;
        }
        activity = (Activity) activityReference.get();
        if(activity==null){
        	return;
        }
        configCenter = adsMogoConfigInterface.getHanziConfigCenter();
        if(configCenter==null){
        	return;
        }
        try {
	        // Only ad type 2 is handled; any other type reports failure with no view.
	        if(configCenter.getAdType()==2){
				
					try {
						startTimer();
						JSONObject countObject = new JSONObject(getRation().key);
						String AppID = countObject.getString("AppID");
						AdPlaceID = countObject.getString("AdPlaceID");
			      
		            	AdView.a(activity, AppID);
					} catch (JSONException e) {
						L.e("AdsMOGO SDK", "get Bidu key fail",e);
						// adViewrelativeLayout is still null at this point, so the failure is
						// reported without a view.
						sendResult(false, adViewrelativeLayout);
						return;
					}
					
			        int width = 0;
			    	int height = 0;
			               
			            
			    	Double density = HanziScreenCalc.getDensity(activity);
			    	// Sizes 0, 1 and 2 choose 320x50, 468x60 and 728x90, converted to pixels with
			    	// the screen density. Size 3 is handled below, and any other value leaves
			    	// width and height at 0.
			    	if(configCenter.getAdSize()==0){
			    		width = HanziScreenCalc.convertToScreenPixels(320, density);
			    		height = HanziScreenCalc.convertToScreenPixels(50,density);
			    	}else if(configCenter.getAdSize()==1){
			    		width = HanziScreenCalc.convertToScreenPixels(468, density);
			    		height = HanziScreenCalc.convertToScreenPixels(60,density);
			    	}else if(configCenter.getAdSize()==2){
			    		width = HanziScreenCalc.convertToScreenPixels(728, density);
			    		height = HanziScreenCalc.convertToScreenPixels(90,density);
			    	}
			        
			        adViewrelativeLayout=new RelativeLayout(activity);
			      
					android.widget.RelativeLayout.LayoutParams adViewLayout=null;
					
					if (configCenter.getAdSize() == 3) {
						// 适配所有尺寸
						int MOGOADSCREENORIENTATION_LANDSCAPE = GetUserInfo
								.getScreenOrientation(activity);
				
						// For size 3, orientation 1 needs getIsOtherSizes() to be true and then
						// uses the fixed 320x50 converted size; otherwise the request fails.
						// Orientation 0 lets the ad span the full width.
						if (MOGOADSCREENORIENTATION_LANDSCAPE == 1) {
							if(!adsMogoConfigInterface.getIsOtherSizes()){
								sendResult(false, adViewrelativeLayout);
								return;
							}
							adViewLayout = new android.widget.RelativeLayout.LayoutParams(
									HanziScreenCalc.convertToScreenPixels(320,
											density), HanziScreenCalc
											.convertToScreenPixels(50, density));
						} else if (MOGOADSCREENORIENTATION_LANDSCAPE == 0) {
							adViewLayout = new android.widget.RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
						}
					} else {
						adViewLayout = new android.widget.RelativeLayout.LayoutParams(
								width, height);
					}
					adViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					adView = new AdView(activity, AdPlaceID);
					adView.setListener(this);
					adViewrelativeLayout.addView(adView,adViewLayout);
					
					android.widget.RelativeLayout.LayoutParams relativeLayout=null;
					if(configCenter.getAdSize()==3){
						relativeLayout = new android.widget.RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
					}else {
						relativeLayout = new android.widget.RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					// The container stays invisible until sendResult(true) makes it visible, so
					// nothing is shown before a success is reported.
					adViewrelativeLayout.setVisibility(View.INVISIBLE);
					
					adsMogoConfigInterface.addMogoView(adViewrelativeLayout, relativeLayout);

					
			}else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendResult(false, null);
				return;
			}
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "Bidu fail");
			sendResult(false, null);
			return;
        }
	}


	private void sendResult(boolean b, ViewGroup adViewLayout) {
		
		// Every outcome first calls shoutdownTimer; with no activity, nothing is reported.
		shoutdownTimer();
		if(activity==null)return;
		if(!activity.isFinishing()&&adsMogoCoreListener!=null){
			if(!b){
				adsMogoCoreListener.requestAdFail(adViewLayout);
			}else {
				adsMogoCoreListener.requestAdSuccess(adViewLayout,44);
				adViewrelativeLayout.setVisibility(View.VISIBLE);
			}
			// Clearing the listener makes the first outcome final. For example, if requestTimeOut
			// reports failure first, a later onAdShow finds the listener null, reports nothing and
			// leaves the container invisible.
			adsMogoCoreListener = null;
		}
		
	}

	@Override
	public void onAdClick(JSONObject info) {
		if(adsMogoCoreReference!=null){
			// Clicks are counted on the core held by weak reference, and only while that core
			// still exists.
			HanziCore adsMOGOCore = (HanziCore) adsMogoCoreReference.get();
			if(adsMOGOCore!=null){
				adsMOGOCore.countClick(getRation());
			}
		}
	}

	@Override
	public void onAdFailed(String message) {
		 L.e("AdsMOGO SDK", "Baidu Fail msg is " + message);
		 if(activity!=null&&!activity.isFinishing()){
			 sendResult(false, adViewrelativeLayout);
		 }
		
	}

	@Override
	public void onAdReady(AdView readyView) {
		
	}

	@Override
	public void onAdShow(JSONObject info) {
		L.d_developer("AdsMOGO SDK", "Baidu Success");
		
		if(activity!=null&&!activity.isFinishing()){
			 sendResult(true, adViewrelativeLayout);
		 }
	}

	@Override
	public void onAdSwitch() {
		
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "Baidu Time out");
		sendResult(false, adViewrelativeLayout);
	}
	@Override
	public void clearCache() {
		// adView.a() runs only when an AdView exists. The field is then nulled before the
		// superclass clears its own state.
		if(adView!=null)
			adView.a();
		adView=null;
		super.clearCache();
		L.d("AdsMOGO SDK", "BaiDu Finished");
	}
}
