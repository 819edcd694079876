/*
 * Shows a banner from the com.qq.e ads SDK in the host's ad slot and reports the outcome to the
 * core listener. handle resolves the host interface, activity and config from weak references,
 * reads the app and placement ids from the ration key, and starts a timeout timer. It then
 * creates, loads and lays out the banner. SDK callbacks, the catch block and requestTimeOut all
 * pass through sendResult, which stops the timer and drops the listener, so only the first outcome
 * is delivered.
 */
package com.pelsania.hanzi.adp.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.HanziScreenCalc;
import com.pelsania.hanzi.util.L;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.SDKSrcConfig;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GuangDianTongAdapter extends HanziAdapter {

	private BannerView banner;

	private HanziConfigInterface adsMogoConfigInterface;
	private HanziConfigCenter configCenter;

	private Activity activity;
	/**
	 * Layout width and height in pixels, set either to a density-scaled 320x50 size or to
	 * WRAP_CONTENT.
	 */
	private double px320;
	private double px50;
	private double density;

	public GuangDianTongAdapter(HanziConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);

	}

	/**
	 * Stops the timer, then reports success or failure. Clearing the listener afterwards means a
	 * later timeout or SDK callback finds it null and is ignored. If the activity is finishing,
	 * nothing is reported and the listener is kept.
	 */
	private void sendResult(boolean isSuccess, ViewGroup view) {
		shoutdownTimer();
		if (activity == null)
			return;
		if (!activity.isFinishing() && adsMogoCoreListener != null) {
			if (!isSuccess)
				adsMogoCoreListener.requestAdFail(view);
			else
				adsMogoCoreListener.requestAdSuccess(view, getRation().type);
			adsMogoCoreListener = null;
		}
	}

	/**
	 * Releases the SDK view before the base cleanup, so a later handle builds a fresh banner.
	 */
	public void clearCache() {
		if (banner != null) {
			banner.removeAllViews();
			banner.destroy();
			banner = null;
		}
		super.clearCache();
	}

	public Ration click() {
		return getRation();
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
		activity = obj.get();
		if (activity == null)
			return;
		configCenter = adsMogoConfigInterface.getHanziConfigCenter();
		if (configCenter == null)
			return;
		// Density is read again through the weak reference chain; it scales the 320x50 slot below.
		density = HanziScreenCalc.getDensity((Activity) ((HanziConfigInterface) adsMogoConfigInterfaceReference
				.get()).getActivityReference().get());
		try {
			// The ration key is a JSON object. A missing "appid" or "pid" makes getString throw,
			// and the catch reports failure.
			JSONObject json = new JSONObject(getRation().key);
			String APPID = json.getString("appid");
			String PosID = json.getString("pid");
			// ad type 2: banner
			if (configCenter.getAdType() == 2) {
				// The timer starts only for banner-type configs. Other ad types leave handle
				// without a timer or a reported result.
				startTimer();
				// Proceeds when the configured size is 0 or the host allows other sizes; otherwise
				// failure is reported at once.
				if (configCenter.getAdSize() == 0 || adsMogoConfigInterface.getIsOtherSizes()) {
					SDKSrcConfig.setSdkSrc("ADSMOGO");
					banner = new BannerView((Activity) activity, ADSize.BANNER,
							APPID, PosID);
					banner.setRefresh(0);
					banner.setADListener(new BannerADListener() {

						@Override
						public void onADReceiv() {
							L.d_developer("AdsMOGO SDK", "gdt Succeed");
							sendResult(true, banner);

						}

						@Override
						public void onNoAD(int errorCode) {
							L.e("AdsMOGO SDK", "gdt fail code:" + errorCode);
							sendResult(false, banner);
						}

						@Override
						public void onADExposure() {

						}

						@Override
						public void onADClosed() {

						}

						@Override
						public void onADClicked() {

						}

						@Override
						public void onADLeftApplication() {

						}

						@Override
						public void onADCloseOverlay() {

						}

						@Override
						public void onADOpenOverlay() {

						}
					});
					// Loading begins before the view is sized and added; the listener calls
					// sendResult whenever the SDK answers.
					banner.loadAD();

					if (configCenter.getAdSize() == 3) {

						// Size 3 lets the banner size itself. WRAP_CONTENT is -2, which survives
						// the double and int casts unchanged.
						px320 = RelativeLayout.LayoutParams.WRAP_CONTENT;
						px50 = RelativeLayout.LayoutParams.WRAP_CONTENT;
					} else if (configCenter.getAdSize() == 0) {
						px320 = (int) HanziScreenCalc.convertToScreenPixels(320,
								density);
						px50 = (int) HanziScreenCalc.convertToScreenPixels(50,
								density);
					} else {
						// Sizes other than 0 and 3 fall back to the 320x50 slot when the host
						// allows other sizes; otherwise they fail with no view.
						if (!adsMogoConfigInterface.getIsOtherSizes()) {
							sendResult(false, null);
							return;
						}
						px320 = (int) HanziScreenCalc.convertToScreenPixels(320,
								density);
						px50 = (int) HanziScreenCalc.convertToScreenPixels(50,
								density);
					}
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) px320,
							(int) px50);

					// Centres the banner in the host's RelativeLayout slot.
					params.addRule(RelativeLayout.CENTER_IN_PARENT,
							RelativeLayout.TRUE);

					adsMogoConfigInterface.addMogoView(banner, params);
				} else {
					sendResult(false, banner);
				}
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "gdt fail error:" + e.getMessage());
			sendResult(false, banner);
		}

	}

	/**
	 * Called when no answer arrives in time. The failure goes through sendResult, which ignores it
	 * if a result was already sent.
	 */
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "gdt requestTimeOut");
		sendResult(false, banner);
	}
}
