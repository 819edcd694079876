/*
 * Runs one interstitial ad request through the com.baidu.mobads SDK for the mediation layer built
 * on HanziAdapter. handle() gets the config interface, activity and config center through weak
 * references, reads AppID and AdPlaceID from the ration's JSON key, and creates the InterstitialAd
 * with a listener. The listener turns SDK events into results: ready reports success, failure
 * reports a failed request, dismissal reports a close, and a click is counted on the handler's
 * thread. showInterstitialAd uses fields that only handle() assigns. requestTimeOut reports a
 * failed request.
 */
package com.pelsania.hanzi.adp.sdk;

import android.app.Activity;
import android.os.Handler;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.itl.HanziInterstitialCore;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduInterstitialAdapter extends HanziAdapter {

	private String AdPlaceID;
	private Handler handler;
	private InterstitialAd interAd;
	private HanziConfigInterface adsMogoConfigInterface;
	private HanziConfigCenter configCenter;
	

	public BaiduInterstitialAdapter(HanziConfigInterface adsMOGOConfigInterface,
			Ration ration) throws JSONException {
		super(adsMOGOConfigInterface, ration);
	}
	
	private void sendReadyed(){
		sendInterstitialRequestResult(true);
	}

	public com.pelsania.hanzi.model.obj.Ration click() {
		return null;
	}

	public void finish() {
		L.d("AdsMOGO SDK", "BaiDu Finished");
		
	}

	public void handle() {
		adsMogoConfigInterface = (HanziConfigInterface) adsMogoConfigInterfaceReference.get();
		// Any missing piece (config interface, activity reference, activity or config center) ends
		// handle() silently, with no result reported.
		if(adsMogoConfigInterface==null){
			return;
		}
        WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
        if(activityReference==null){
        	return;
        }
       final Activity activity = (Activity) activityReference.get();
        if(activity==null){
        	return;
        }
        configCenter = adsMogoConfigInterface.getHanziConfigCenter();
        if(configCenter==null){
        	return;
        }
        try {
    	
	        // Only ad type 128 is handled; any other type is reported as a failed request.
	        if(configCenter.getAdType()==128){
	        	try {
	        		// If startFullTimer throws, startTimer is called instead, so one of the two
	        		// timers is started either way.
	        		startFullTimer();
				} catch (Exception e) {
					startTimer();
				}
	        	handler = adsMogoConfigInterface.getHandler();
				
				// getString throws when "AppID" or "AdPlaceID" is missing, and the outer catch
				// reports that as a failed request.
				JSONObject countObject = new JSONObject(getRation().key);
				String AppID = countObject.getString("AppID");
				AdPlaceID = countObject.getString("AdPlaceID");
			      
	        	InterstitialAd.a(activity, AppID);
	        	
	        	
	        	interAd = new InterstitialAd(activity, AdPlaceID);
	        	interAd.a(new InterstitialAdListener() {
	                  @Override
	                  public void onAdClick(InterstitialAd ad) {
	                      /**
	                       * 广告被点击时调用
	                       */
	                      L.i("AdsMOGO SDK", "baidu InterstitialAd onAdClick");
	                      if(handler!=null){
	                    	  // The click count is posted to the handler taken from the config
	                    	  // interface. With no handler the click is logged but not counted,
	                    	  // and the interstitial core, held weakly, must still exist for the
	                    	  // count.
	                    	  handler.post(new Runnable() {
	      						@Override
	      						public void run() {
	      							
				      				if(adsMogoInterstitialCoreReference!=null){
				      					HanziInterstitialCore interstitialCore = (HanziInterstitialCore) adsMogoInterstitialCoreReference.get();
				      					if(interstitialCore!=null){
				      						interstitialCore.countClick(getRation());
				      					}
				      				}
	      						}
	      					});
	                      }
	                  }

	                  @Override
	                  public void onAdDismissed() {
	                      /**
	                       * 广告被取消时调用
	                       */
	                	  L.i("AdsMOGO SDK", "baidu InterstitialAd onAdDismissed");
	                	  sendInterstitialCloseed(false);   
	                  }

	                  @Override
	                  public void onAdFailed(String message) {
	                      /**
	                       * 广告请求失败时调用
	                       */
	                	  L.e("AdsMOGO SDK", "baidu InterstitialAd onAdFailed :" + message);
	                	  sendInterstitialRequestResult(false);
	                  }

	                  @Override
	                  public void onAdPresent() {
	                      /**
	                       * 广告被展示时调用
	                       */
	                      L.d_developer("AdsMOGO SDK", "baidu InterstitialAd onAdPresent");
	                  }

	                  @Override
	                  public void onAdReady() {
	                      /**
	                       * 广告准备完毕时调用
	                       */
	                      sendReadyed();
	                  }
			      });
	        	interAd.b();
			}else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
				return;
			}
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "Bidu fail");
			sendInterstitialRequestResult(false);
			return;
        }
	}
	@Override
	public void requestTimeOut() {
		 L.e("AdsMOGO SDK", "Baidu Time out");
		 sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		// Both adsMogoConfigInterface and interAd are assigned only in handle(), so this must
		// follow a handle() that reached the type-128 branch.
		WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
		if(activityReference==null){
			return;
		}
		Activity activity = (Activity) activityReference.get();
		if(activity!=null){
			// A finishing activity gets neither the ad nor a show-success report.
			if(activity.isFinishing()){
				return;
			}
			super.showInterstitialAd();
			interAd.a(activity);
			this.sendInterstitialShowSucceed();
		}
	}
}
