/*
 * Runs a splash ad from the com.qq.e ads SDK in the container view supplied by the config,
 * reporting its result and its end to the core listener. handle resolves the host interface,
 * activity, config and splash core from weak references, then starts the splash timer. It reads
 * the ids from the ration key and constructs the SplashAD, whose listener drives the rest. A
 * presented ad is reported once through sendResult. Dismissal, a no-ad answer or a timeout ends
 * the splash through sendPlayEnd or sendErrorPlayEnd.
 */
package com.pelsania.hanzi.adp.sdk;

import android.app.Activity;

import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.splash.HanziSplashCore;
import com.pelsania.hanzi.util.L;
import com.qq.e.ads.cfg.SDKSrcConfig;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GuangDianTongSplashAdapter extends HanziAdapter {

	/**
	 * Guards sendResult so only the first success or failure is delivered.
	 */
	private boolean isSend = false;
	private HanziConfigInterface adsMogoConfigInterface;
	private HanziConfigCenter configCenter;
	private Activity activity;
	private HanziSplashCore core;

	public GuangDianTongSplashAdapter(
			HanziConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "gdt finish");
	}
	@SuppressWarnings("unused")
	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "gdt splash handle");
		try {
			adsMogoConfigInterface = (HanziConfigInterface) adsMogoConfigInterfaceReference.get();
			if (adsMogoConfigInterface == null) {
				return;
			}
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

			// Without a live splash core, handle returns before any timer starts or any result is
			// sent.
			core = (HanziSplashCore) adsmogosplashCoreReference.get();
			if (core == null) {
				return;
			}
			startSplashTimer();
			JSONObject jsonObject = new JSONObject(getRation().key);
			String appId = jsonObject.getString("appid");
			String posId = jsonObject.getString("pid");
			SDKSrcConfig.setSdkSrc("ADSMOGO");
			// The ad object is not kept; it receives the container from the config and the
			// listener below.
			new SplashAD(activity, configCenter.getView(), appId, posId,
					new SplashADListener() {
						@Override
						public void onADDismissed() {
							sendPlayEnd();
						}

						public void onNoAD(int errorCode) {
							sendErrorPlayEnd();
						}

						public void onADPresent() {
							sendResult(true);
							L.d_developer("AdsMOGO SDK", "gdt onAdPresent");
						}

						@Override
						public void onADClicked() {
							try {
								// The core is read again at click time because the weak reference
								// may have been cleared since handle ran.
								HanziSplashCore core = (HanziSplashCore) adsmogosplashCoreReference
										.get();
								if (core != null) {
									core.countClick(getRation());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "gdt splash err" + e);
			sendResult(false);
		}
	}

	/**
	 * Clears the listener even if the callback throws, so a later timeout or SDK error cannot end
	 * the splash twice. Unlike sendPlayEnd, it does not stop the timer.
	 */
	public void sendErrorPlayEnd() {
		try {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.ErrorPlayEnd();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "gdt splash " + e.getMessage());
		}
		adsMogoCoreListener = null;
	}

	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "gdt splash Time out");
		sendErrorPlayEnd();
	}

	public void sendPlayEnd() {
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.playEnd();
			adsMogoCoreListener = null;
		}
	}

	/**
	 * On success the listener is kept, so a later dismiss can still call playEnd; on failure it is
	 * cleared. Either way, the isSend flag blocks a second result.
	 */
	public void sendResult(boolean isSuccess) {
		shoutdownTimer();
		if (adsMogoCoreListener != null && !isSend) {
			if (isSuccess) {
				// 107: network type of the GDT splash adapter
				adsMogoCoreListener.requestAdSuccess(null, 107);
			} else {
				adsMogoCoreListener.requestAdFail(null);
				adsMogoCoreListener = null;
			}
			isSend = true;

		}

	}

}
