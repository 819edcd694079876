/*
 * Loads and plays a Baidu video ad as an interstitial for the mediation core. handle resolves
 * dependencies through weak references and starts a timer. It then reads AppID and AdPlaceID from
 * the ration key JSON and creates an l_2 with a baiduVideoListenr listener. Next it builds a k_2
 * request whose duration follows the static setting, adds the view to the config center's view and
 * passes the request to it. The listener turns SDK events into interstitial results: prepared
 * becomes ready, start becomes shown, finish becomes closed and error becomes failure. Playback
 * waits until the core calls startVideo.
 */
package com.pelsania.hanzi.adp.sdk;

import android.app.Activity;

import com.baidu.mobads.k_2;
import com.baidu.mobads.l_2;
import com.baidu.mobads.m;
import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class BaiduVideoAdapter extends HanziAdapter {

	/**
	 * Static, so the chosen duration is shared by every instance in the process and stays until
	 * changed; it defaults to 15 seconds.
	 */
	private static BAIDU_DURATION_SECONDS baidu_DURATION_SECONDS = BAIDU_DURATION_SECONDS.BAIDU_DURATION_15_SECONDS;

	/**
	 * Only requests built after this call see the new value, so it must be set before handle runs.
	 */
	public static void Set_BAIDU_DURATION_SECONDS(
			BAIDU_DURATION_SECONDS baidu_DURATION_SECONDS) {
		BaiduVideoAdapter.baidu_DURATION_SECONDS = baidu_DURATION_SECONDS;
	}

	private l_2 videoAdView;
	private HanziConfigInterface adsMogoConfigInterface;
	private HanziConfigCenter configCenter;
	private String AdPlaceID;

	public BaiduVideoAdapter(HanziConfigInterface hci,
			Ration ration) {
		super(hci, ration);

	}

	@Override
	public Ration click() {

		return null;
	}

	@Override
	public void finish() {

	}

	@Override
	public void handle() {

		L.v("AdsMOGO SDK", "baidu video handle");
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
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
		configCenter = adsMogoConfigInterface.getHanziConfigCenter();
		if (configCenter == null) {
			return;
		}

		try {
			
			// fall back to the plain timer when the full-screen timer cannot start
			try {
				startFullTimer();
			} catch (Exception e) {
				startTimer();
			}
			
			// Same key format as the other Baidu adapter: a JSON object with AppID and AdPlaceID.
			// A missing field throws into the outer catch, which reports failure.
			JSONObject jsonObject = new JSONObject(getRation().key);
			String AppID = jsonObject.getString("AppID");
			AdPlaceID = jsonObject.getString("AdPlaceID");
			l_2.a(activity, AppID);
			videoAdView = new l_2(activity, AdPlaceID);
			videoAdView.setListener(new baiduVideoListenr());

			k_2 mVideoAdRequest = null;

			// The three branches differ only in the duration constant. SIZE_16x9 and a(true) are
			// common to all of them.
			try {
				if (baidu_DURATION_SECONDS == BAIDU_DURATION_SECONDS.BAIDU_DURATION_15_SECONDS) {
					L.d("AdsMOGO SDK", "baidu video 15 SECONDS");
					k_2.a builder = new k_2.a()
							.a(l_2.a.DURATION_15_SECONDS)
							.a(l_2.b.SIZE_16x9);
					mVideoAdRequest = builder.a(true).a();
				} else if (baidu_DURATION_SECONDS == BAIDU_DURATION_SECONDS.BAIDU_DURATION_30_SECONDS) {
					L.d("AdsMOGO SDK", "baidu video 30 SECONDS");
					k_2.a builder = new k_2.a()
							.a(l_2.a.DURATION_30_SECONDS)
							.a(l_2.b.SIZE_16x9);
					mVideoAdRequest = builder.a(true).a();
				} else if (baidu_DURATION_SECONDS == BAIDU_DURATION_SECONDS.BAIDU_DURATION_45_SECONDS) {
					L.d("AdsMOGO SDK", "baidu video 45 SECONDS");
					k_2.a builder = new k_2.a()
					.a(l_2.a.DURATION_45_SECONDS)
					.a(l_2.b.SIZE_16x9);
					mVideoAdRequest = builder.a(true).a();
				}
			} catch (Exception e) {
				// If building the selected request throws, a 15-second request with the same size
				// and flag is used instead, so the load still proceeds.
				L.d("AdsMOGO SDK", "error,baidu video 15 SECONDS");
				mVideoAdRequest = new k_2.a()
						.a(l_2.a.DURATION_15_SECONDS)
						.a(l_2.b.SIZE_16x9)
						.a(true).a();
			}

			// Without a host view the ad cannot be attached, so failure is reported immediately
			// instead of waiting for the timer.
			if (configCenter.getView() != null)
			{
				configCenter.getView().addView(videoAdView);
				videoAdView.a(mVideoAdRequest);
			}
			else
			{
				L.e("AdsMOGO SDK", "baidu view error: configCenter.getView() == null");
				sendInterstitialRequestResult(false);
			}

		} catch (Exception e) {
			L.e("AdsMOGO SDK", "baidu video err" + e);
			sendInterstitialRequestResult(false);
		}

	}

	@Override
	public void requestTimeOut() {

		L.e("AdsMOGO SDK", "baidu video Sdk time out");
		// A timeout is reported through the same failure path as SDK errors.
		sendInterstitialRequestResult(false);

	}

	@Override
	public void startVideo() {
		super.startVideo();
		L.i("AdsMOGO SDK", "baidu video SDK-> startVideo ");
		// videoAdView is only non-null once handle got past key parsing. Calling startVideo before
		// that, or after handle failed, reports failure instead.
		if (videoAdView != null) {
			videoAdView.a();
		} else {
			sendInterstitialRequestResult(false);
		}
	}

	public enum BAIDU_DURATION_SECONDS {
		BAIDU_DURATION_15_SECONDS, BAIDU_DURATION_30_SECONDS, BAIDU_DURATION_45_SECONDS
	}

	/**
	 * Readiness is reported as a successful request result; the core is expected to call
	 * startVideo afterwards.
	 */
	private void sendReadyed() {

		sendInterstitialRequestResult(true);

	}

	/**
	 * Each callback forwards to one interstitial result method of the base adapter and holds no
	 * state of its own.
	 */
	class baiduVideoListenr implements m {

		@Override
		public void onVideoClickAd() {

			L.d("AdsMOGO SDK", "baidu video onVideoClickAd");
			sendInterstitialClickCount();
		}

		@Override
		public void onVideoError() {

			L.e("AdsMOGO SDK", "baidu video onVideoError");
			sendInterstitialRequestResult(false);
		}

		@Override
		public void onVideoFinish() {

			L.d("AdsMOGO SDK", "baidu video onVideoFinish");
			// A finished video is reported as closed, with false as the argument.
			sendInterstitialCloseed(false);

		}

		@Override
		public void onVideoPrepared() {

			L.d("AdsMOGO SDK", "baidu video onVideoPrepared");
			sendReadyed();
		}

		@Override
		public void onVideoStart() {

			L.d("AdsMOGO SDK", "baidu video onVideoStart");
			sendInterstitialShowSucceed();
		}
	}

}
