/*
 * Serves banners through the Ycm AdView and passes its callbacks on to the core listener. handle
 * reads the config chain again, sets the global AdManager options and checks for banner type 2. It
 * then sizes the AdView by the config's ad size, adds it centred to the host container and starts
 * it with this adapter as listener. onReceiveAd, onFailedToReceiveAd and requestTimeOut all report
 * through notifyResult. notifyResult stops the timer and reports at most once before clearing the
 * listener.
 */
package com.pelsania.hanzi.adp.api;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.HanziScreenCalc;
import com.pelsania.hanzi.util.L;
import com.pelsania.hanzi.ycm.android.ads.api.AdBannerListener;
import com.pelsania.hanzi.ycm.android.ads.api.AdView;
import com.pelsania.hanzi.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

public class YcmBannerApiAdapter extends HanziAdapter implements AdBannerListener {

    private Activity activity;
    private HanziConfigInterface configInterface;
    private HanziConfigCenter configCenter;
    private AdView adView;
    private boolean resultSuccess = true;

    public YcmBannerApiAdapter(HanziConfigInterface adsMogoConfigInterface, Ration ration) {
        super(adsMogoConfigInterface, ration);
    }

    @Override
    public void handle() {
        L.i("AdsMOGO SDK", "ycm banner api handle");
        // A missing config, activity or config center ends the request silently, before any timer
        // starts.
        configInterface = adsMogoConfigInterfaceReference.get();

        if (configInterface == null) {
            return;
        }
        WeakReference<Activity> activityReference = configInterface.getActivityReference();
        if (activityReference == null) {
            return;
        }
        activity = activityReference.get();
        if (activity == null) {
            return;
        }
        configCenter = configInterface.getHanziConfigCenter();
        if (configCenter == null) {
            return;
        }
        try {
            // The global AdManager options are set on every request, and any exception from them
            // fails the request.
            AdManager.setAnimation(false);
            AdManager.setLocationManager((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
            AdManager.setDebugMode(false);
            AdManager.setLogMode(true);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "adhcina err :" + e);
            notifyResult(false, null);
            return;
        }
        try {
            int adType = configCenter.getAdType();
            if (adType != 2) {
                L.e("AdsMOGO SDK", "nonsupport type");
                notifyResult(false, null);
                return;
            }

            // The timer starts only after the type check, so an unsupported type fails without
            // one.
            startTimer();

            adView = new AdView(activity, getRation().key, true, false);
            double density = HanziScreenCalc.getDensity(activity);
            RelativeLayout.LayoutParams ml = null;

            // Size 0 is a fixed 320 by 50 banner scaled by density. Sizes 1 and 2 need
            // getIsOtherSizes to be true and fail otherwise, while size 3 skips that check. Every
            // non-zero size lets the view follow screen rotation and wraps its content.
            if (configCenter.getAdSize() == 0) {
                int bannerWidth = HanziScreenCalc.convertToScreenPixels(320, density);
                int bannerHeight = HanziScreenCalc.convertToScreenPixels(50, density);
                ml = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
            } else if (configCenter.getAdSize() == 1) {
                if (configInterface.getIsOtherSizes() == false) {
                    notifyResult(false, adView);
                    return;
                }
                AdManager.setRelateScreenRotate(activity, true);
                ml = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else if (configCenter.getAdSize() == 2) {
                if (configInterface.getIsOtherSizes() == false) {
                    notifyResult(false, adView);
                    return;
                }
                AdManager.setRelateScreenRotate(activity, true);
                ml = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else if (configCenter.getAdSize() == 3) {
                AdManager.setRelateScreenRotate(activity, true);
                ml = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // The view goes into the container first, and the listener is set before start so the
            // callbacks reach this adapter.
            ml.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            configInterface.addMogoView(adView, ml);
            resultSuccess = true;
            adView.setAdRefreshTime(-1);
            adView.setAdBannerListener(this);
            adView.start();
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught here.
            notifyResult(false, adView);
            L.e("AdsMOGO SDK", "ycm banner err :" + e);
        }
    }

    private void notifyResult(boolean b, ViewGroup adView) {
        shoutdownTimer();
        if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
            return;

        }
        if (!b) {
            // A failure also drops the interstitial close listener.
            if (adsMogoInterstitialCloseedListener != null) {
                adsMogoInterstitialCloseedListener = null;
            }
            adsMogoCoreListener.requestAdFail(adView);
        } else {
            // Success reports type 21.
            adsMogoCoreListener.requestAdSuccess(adView, 21);
        }

        // One-shot: later callbacks or a timeout find no listener and return.
        adsMogoCoreListener = null;
    }

    @Override
    public Ration click() {
        return this.getRation();
    }

    @Override
    public void finish() {
        L.d("AdsMOGO SDK", "ycm banner finish");
    }

    @Override
    public void requestTimeOut() {
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "ycm banner Time out");
        notifyResult(false, adView);
    }

    @Override
    public void clearCache() {
        super.clearCache();
        L.d("AdsMOGO SDK", "ycm banner clearCache");
        if (adView != null) {
            adView.removeAllViews();
            adView.destroyDrawingCache();
            adView = null;
        }
        // With the listener cleared, late callbacks from the discarded view report nothing.
        adsMogoCoreListener = null;
    }

    @Override
    public void onReceiveAd(AdView view) {
        L.d_developer("AdsMOGO SDK", "ycm banner BannerAd success");
        // Reports the view from the callback rather than the stored one, and skips it while the
        // activity finishes. The activity is set by handle before any AdView is created.
        if (!activity.isFinishing()) {
            notifyResult(true, view);
        }
    }

    @Override
    public void onFailedToReceiveAd(AdView view) {
        L.d("AdsMOGO SDK", "ycm banner onFailedToReceiveAd");
        // A failure reports the stored adView, then the callback's view drops its drawing cache.
        notifyResult(false, adView);
        view.destroyDrawingCache();
    }

    @Override
    public void onClickBanner(AdView view) {

    }
}
