/*
 * Shows an AdMob banner through the Google Mobile Ads library for the mediation core. handle
 * accepts only ad type 2 and starts a timer. It creates an AdView with the ration key as ad unit
 * ID and maps the config center's size index to an AdSize. It then attaches a listener, adds the
 * view centred through the config interface and loads a default request. Load success, load
 * failure, timeout and exceptions all end in sendResult, which reports once and clears the
 * listener. clearCache destroys the view.
 */
package com.pelsania.hanzi.adp.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.L;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public class GoogleServiceAdMobAdapter extends HanziAdapter {
	
	private HanziConfigInterface adsMogoConfigInterface;
	private Activity activity;
	private HanziConfigCenter configCenter;
	private AdView adView;

	public GoogleServiceAdMobAdapter(HanziConfigInterface hci,
			Ration ration) {
		super(hci, ration);
	}

	@Override
	public com.pelsania.hanzi.model.obj.Ration click() {

		return getRation();
	}

	@Override
	public void finish() {
	}

	@Override
	public void handle() {

		L.d("AdsMOGO SDK", "Google Service AdMob handle");
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		// These early returns happen before the timer starts, so nothing is reported for them.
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
			if (configCenter.getAdType() == 2) {
				startTimer();
				adView = new AdView(activity);
				adView.setAdUnitId(getRation().key);
				// Size index 0 gives BANNER, 1 FULL_BANNER, 2 LEADERBOARD and 3 SMART_BANNER. Any
				// other index leaves the size unset before loading.
				if (configCenter.getAdSize() == 0) {
					adView.setAdSize(AdSize.BANNER);
				} else if (configCenter.getAdSize() == 1) {
					adView.setAdSize(AdSize.FULL_BANNER);
				} else if (configCenter.getAdSize() == 2) {
					adView.setAdSize(AdSize.LEADERBOARD);
				} else if (configCenter.getAdSize() == 3) {
					adView.setAdSize(AdSize.SMART_BANNER);
				} 
				// The listener is attached before loadAd runs below, so the load's outcome is
				// delivered to it.
				adView.setAdListener(new AdListener() {
					
					@Override
					public void onAdClosed() {
						
						super.onAdClosed();
						L.d("AdsMOGO SDK", "Google Service AdMob banner onAdClosed");
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {

						super.onAdFailedToLoad(errorCode);
						L.e("AdsMOGO SDK", "Google Service AdMob banner onAdFailedToLoad errorCode :"+errorCode);
						// The failed view is handed to the core along with the failure.
						sendResult(false,adView);
					}

					@Override
					public void onAdLeftApplication() {

						super.onAdLeftApplication();
						L.d("AdsMOGO SDK", "Google Service AdMob banner onAdLeftApplication");
					}

					@Override
					public void onAdLoaded() {

						super.onAdLoaded();
						L.d("AdsMOGO SDK", "Google Service AdMob banner onAdLoaded");
						sendResult(true,adView);
					}

					@Override
					public void onAdOpened() {

						super.onAdOpened();
						L.d("AdsMOGO SDK", "Google Service AdMob banner onAdOpened");
					}
					
				});

				// The banner wraps its content and is centred in its parent. It is added before
				// loading starts.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				adsMogoConfigInterface.addMogoView(adView, layoutParams);
	
				AdRequest mAdRequest = new AdRequest.Builder().build();
				adView.loadAd(mAdRequest);
			} else {
				// Any ad type other than 2 fails without creating a view, so null is reported as
				// the view.
				L.e("AdsMOGO SDK", "nonsupport type");
				sendResult(false,null);
			}
			
		} catch (Exception e) {
			
			L.e("AdsMOGO SDK", "Google Service AdMob fail e:" + e.getMessage());
			sendResult(false,null);
		}
	}
	
	@Override
	public void requestTimeOut() {

		super.requestTimeOut();
		L.e("AdsMOGO SDK", "Google Service AdMob timeOut");
		// adView is still null here if handle failed before creating it, and the failure is
		// reported with null.
		sendResult(false,adView);

	}

	/**
	 * Stops the timer, then reports only if the activity is alive and the listener is still set.
	 * Because the listener is cleared at the end, only the first outcome counts. For example, an
	 * onAdLoaded arriving after a timeout already reported failure is ignored. Success is reported
	 * only for ad type 2 or 128, but the listener is cleared either way.
	 */
	private void sendResult(boolean isSuccess, ViewGroup group) {
		
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		
		if (activity.isFinishing() || adsMogoCoreListener == null) {
			return;
		}
		
		if (!isSuccess) {

			adsMogoCoreListener.requestAdFail(group);
		} else {
			if (configCenter.getAdType() == 2  || configCenter.getAdType() == 128) {
				adsMogoCoreListener.requestAdSuccess(group,getRation().type);
			}
		}
		adsMogoCoreListener = null;
	}

	@Override
	public void clearCache() {
		
		// The view is destroyed and dropped before the base cleanup, and nulling it makes a second
		// clearCache skip the destroy.
		if (adView != null) {
			
			adView.destroy();
			adView = null;
		}
		super.clearCache();
	}


}
