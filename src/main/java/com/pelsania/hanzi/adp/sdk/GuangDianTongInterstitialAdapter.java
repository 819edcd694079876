/*
 * Loads an interstitial ad from the com.qq.e ads SDK and relays its lifecycle to the base
 * adapter's reporting methods. handle resolves the host interface, activity and config, and reads
 * the ids from the ration key. For interstitial configs only, it starts the full-screen timer and
 * begins loading. Receive, no-ad, exposure, close and click callbacks each map onto an inherited
 * send method. showInterstitialAd displays the loaded ad later, on request.
 */
package com.pelsania.hanzi.adp.sdk;

import android.app.Activity;

import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.L;
import com.qq.e.ads.cfg.SDKSrcConfig;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GuangDianTongInterstitialAdapter extends HanziAdapter {

	private HanziConfigInterface adsMogoConfigInterface;
	private HanziConfigCenter configCenter;

	private InterstitialAD iad;

	public GuangDianTongInterstitialAdapter(
			HanziConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);

	}

	private void sendReadyed() {
		sendInterstitialRequestResult(true);
	}

	/**
	 * Returns null; clicks are counted through sendInterstitialClickCount in the listener instead.
	 */
	public Ration click() {
		return null;
	}

	public void finish() {
		L.d("AdsMOGO SDK", "GuangDianTong finish");
	}
	@SuppressWarnings("unused")
	public void handle() {
		adsMogoConfigInterface = (HanziConfigInterface) adsMogoConfigInterfaceReference
				.get();
		if (adsMogoConfigInterface == null)
			return;
		WeakReference<Activity> obj = adsMogoConfigInterface
				.getActivityReference();
		if (obj == null) {
			return;
		}
		Activity activity = obj.get();
		if (activity == null)
			return;
		configCenter = adsMogoConfigInterface.getHanziConfigCenter();
		if (configCenter == null)
			return;
		try {
			// A key missing "appid" or "pid" throws, and the catch reports a failed request.
			JSONObject json = new JSONObject(getRation().key);
			String APPID = json.getString("appid");
			String PosID = json.getString("pid");
			// ad type 128: interstitial
			if (configCenter.getAdType() == 128) {
				// Non-interstitial configs skip this block, so no timer starts and no result is
				// sent.
				startFullTimer();
				SDKSrcConfig.setSdkSrc("ADSMOGO");
				iad = new InterstitialAD((Activity) activity, APPID, PosID);
				iad.setADListener(new InterstitialADListener() {

					@Override
					public void onADReceive() {
						sendReadyed();
					}

					@Override
					public void onNoAD(int errorCode) {
						L.e("AdsMOGO SDK", "GuangDianTong onFail code:"
								+ errorCode);
						sendInterstitialRequestResult(false);
					}

					@Override
					public void onADOpened() {

					}

					@Override
					public void onADLeftApplication() {

					}

					@Override
					public void onADExposure() {
						// Exposure, not receipt, is what gets reported as a successful show.
						L.d_developer("AdsMOGO SDK",
								"GuangDianTong onExposure show");
						sendInterstitialShowSucceed();
					}

					@Override
					public void onADClosed() {
						sendInterstitialCloseed(false);
					}

					@Override
					public void onADClicked() {
						L.d("AdsMOGO SDK", "GuangDianTong onClicked");
						sendInterstitialClickCount();
					}
				});
				iad.loadAD();

			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "gdt fail error:" + e.getMessage());
			sendInterstitialRequestResult(false);
		}

	}

	/**
	 * A timeout from the full-screen timer is reported as a failed request.
	 */
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "gdt requestTimeOut");
		sendInterstitialRequestResult(false);
	}

	/**
	 * Requires handle to have run first, because it uses the interface and ad object set there.
	 * Returns without showing if the activity is gone or finishing.
	 */
	public void showInterstitialAd() {
		WeakReference<Activity> obj = adsMogoConfigInterface
				.getActivityReference();
		if (obj == null) {
			return;
		}
		Activity activity = obj.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		super.showInterstitialAd();
		iad.show();

	}

}
