/*
 * Loads and shows an AdMob interstitial through the Google Mobile Ads library for the mediation
 * core, supporting only ad type 128. handle starts the full-screen timer, creates an
 * InterstitialAd with the ration key as ad unit ID, starts loading and attaches a listener. The
 * listener maps events to interstitial results: loaded is reported as ready, opened as shown,
 * closed as closed and a load failure as a request failure. Leaving the application is counted as
 * a click on the interstitial core. Showing waits until the core calls showInterstitialAd, which
 * shows the ad only if it has finished loading.
 */
package com.pelsania.hanzi.adp.sdk;

import android.app.Activity;

import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.itl.HanziInterstitialCore;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.L;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class GoogleServiceInterstitialAdMobAdapter extends HanziAdapter {
	
	private InterstitialAd interstitial;
	private HanziConfigInterface adsMogoConfigInterface;
	private HanziConfigCenter configCenter;

	public GoogleServiceInterstitialAdMobAdapter(
			HanziConfigInterface hci, Ration ration) {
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
		Activity activity = activityWeakReference.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface
				.getHanziConfigCenter();
		if (configCenter == null) {
			return;
		}

		try {
			if (configCenter.getAdType() == 128) {
				startFullTimer();
				interstitial = new InterstitialAd(activity);
				// The ration key is used directly as the ad unit ID, with no JSON parsing as in
				// the Baidu adapters.
				interstitial.setAdUnitId(getRation().key);
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						
						super.onAdClosed();
						L.d("AdsMOGO SDK", "Google Service AdMob interstitial onAdClosed");
						sendCloseed();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {

						super.onAdFailedToLoad(errorCode);
						L.e("AdsMOGO SDK", "Google Service AdMob interstitial onAdFailedToLoad errorCode :"+errorCode);
						sendInterstitialRequestResult(false);
					}

					@Override
					public void onAdLeftApplication() {

						super.onAdLeftApplication();
						// The click is counted through the interstitial core weak reference; if
						// the core has been collected, it is not counted.
						HanziInterstitialCore interstitialCore = adsMogoInterstitialCoreReference.get();
	                    if(interstitialCore != null){
	                    	interstitialCore.countClick(getRation());
	                    }
						L.d("AdsMOGO SDK", "Google Service AdMob interstitial onAdLeftApplication");
					}

					@Override
					public void onAdLoaded() {

						super.onAdLoaded();
						L.d("AdsMOGO SDK", "Google Service AdMob interstitial onAdLoaded");
						sendReadyed();
					}

					@Override
					public void onAdOpened() {

						super.onAdOpened();
						// Opening is what counts as a successful show, reported before the log
						// lines.
						sendInterstitialShowSucceed();
						L.d_developer("AdsMOGO SDK","Google Service AdMob interstitial success");
						L.d("AdsMOGO SDK", "Google Service AdMob interstitial onAdOpened");
					}
					
				});
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				// Any ad type other than 128 fails at once without creating an interstitial.
				sendInterstitialRequestResult(false);
			}
			
		} catch (Exception e) {
			
			// Exceptions from the timer or the interstitial setup are reported as one failed
			// request.
			L.e("AdsMOGO SDK", "Google Service AdMob fail e:" + e.getMessage());
			sendInterstitialRequestResult(false);
		}
	}

    @Override
	public void requestTimeOut() {

		super.requestTimeOut();
		L.e("AdsMOGO SDK", "Google Service AdMob timeOut");
		// A timeout is reported through the same failure path as a load failure.
		sendInterstitialRequestResult(false);

	}
    
	@Override
	public void showInterstitialAd() {
		
		// Relies on adsMogoConfigInterface captured by handle, so handle must have run before the
		// core asks to show.
		WeakReference<Activity> activityWeakReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityWeakReference == null) {
			return;
		}
		Activity activity = activityWeakReference.get();
		if (activity == null) {
			return;
		}
		// A missing or finishing activity returns silently, with no result reported and no call to
		// the base show.
		if (activity.isFinishing()) {
			return;
		}
		
		// The base show is reached only after the activity checks pass, and it runs before the
		// loaded check.
		super.showInterstitialAd();
		// An ad that is still loading or failed to load is reported as a failed request instead of
		// being shown.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			sendInterstitialRequestResult(false);
		}
	}
    
    /**
     * Readiness is reported as a successful request result, which lets the core decide when to
     * call showInterstitialAd.
     */
    private void sendReadyed() {
		
		sendInterstitialRequestResult(true);
	}
	
	/**
	 * Closing is always reported with false as the argument.
	 */
	private void sendCloseed() {
		
		sendInterstitialCloseed(false);
	}

}
