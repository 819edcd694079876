/*
 * Base for banner adapters whose ad comes from a subclass wrapping an external SDK. A subclass
 * implements startRequestBannerAd, reads its ids with getAPPID_1 or getAPPID_2 from the ration's
 * JSON key, hands its banner to addAdView, and then calls notifyAdsmogoAdRequestAdSuccess or
 * notifyAdsmogoAdRequestAdFail. Every outcome, including a timeout, goes through notifyAdResult.
 * That method stops the timer and reports to the core listener at most once, because it clears the
 * listener afterwards. The config interface and the activity are held weakly, so each step reads
 * them again and gives up when they are gone.
 */
package com.pelsania.hanzi.adp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class HanziBannerCustomEventPlatformAdapter extends HanziAdapter {

    /**
     * Banner handed over by addAdView. It stays null until then, which keeps
     * notifyAdsmogoAdRequestAdSuccess from reporting anything.
     */
    private ViewGroup adView = null;

    public HanziBannerCustomEventPlatformAdapter(HanziConfigInterface adsMogoConfigInterface, Ration ration) {
        super(adsMogoConfigInterface, ration);

        L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform start,name:" + ration.name);
    }

    /**
     * Starts fetching the banner ad from the third party ad sdk.
     */
    public abstract void startRequestBannerAd();

    /**
     * finish the clear logic here.
     */
    public abstract void onFinishClearCache();

    /**
     * get appid from json key.app_id_1 is the first parameter in all the optional parameters.
     */
    public String getAPPID_1() {
        L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform getAPPID_1");
        return getAppIdByKey("APPID-1");
    }

    /**
     * get appid from json key.app_id_2 is the second parameter in all the optional parameters.
     */
    public String getAPPID_2() {
        L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform getAPPID_2");
        return getAppIdByKey("APPID-2");
    }

    /**
     * clear the object of third party ad sdk manually
     */
    @Override
    public void clearCache() {
        L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform onFinishClearCache");
        // The base cleanup runs before the subclass hook, so onFinishClearCache sees the base
        // state already cleared.
        super.clearCache();
        onFinishClearCache();
    }

    /**
     * returns the ration of this adapter
     */
    @Override
    public Ration click() {
        // Unlike the interstitial adapter, a banner click hands back this adapter's ration.
        return this.getRation();
    }

    @Override
    public void finish() {
    }

    /**
     * get the name of adapter
     */
    protected String getAdsPlatformName() {
        String s = "";
        if (getRation() != null) {
            s = getRation().name;
        }
        L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform getAdsPlatformName:" + s);
        return s;
    }

    /**
     * get the activity instance from app.
     */
    protected Activity getHanziActivity() {
        L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform getHanziActivity");
        Activity activity = null;
        HanziConfigInterface hci = adsMogoConfigInterfaceReference.get();
        // Each broken link reports failure. But notifyAdResult reads the same chain again and
        // returns early once the activity can't be reached, so these calls only stop the timer and
        // the listener is not told. The caller gets null and must check for it.
        if (hci == null) {
            notifyAdResult(false);
        } else {
            WeakReference<Activity> activityReference = hci.getActivityReference();
            if (activityReference == null) {
                notifyAdResult(false);
                return null;
            }
            activity = activityReference.get();
            if (activity == null) {
                notifyAdResult(false);
                return null;
            }
        }
        return activity;

    }

    /**
     * get the AppID stored under the given key of the ration's json key
     *
     * @param key json key
     */
    private String getAppIdByKey(String key) {
        L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform getAPPID");
        String appId = "";
        try {
            // Any failure is caught and yields an empty string: a null ration, a key that is not
            // JSON, or a missing entry. For a key {"APPID-1":"a","APPID-2":"b"}, getAPPID_2
            // returns b.
            String jsonStr = getRation().key;
            JSONObject jsonObject = new JSONObject(jsonStr);
            appId = jsonObject.getString(key);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
        }
        return appId;
    }

    /**
     * notify the success of request; only reported once the ad view was added with addAdView.
     */
    protected void notifyAdsmogoAdRequestAdSuccess() {
        L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
        // A success before addAdView is dropped without a word. No listener call is made and no
        // timer is stopped, so the request later ends through requestTimeOut as a failure.
        if (adView != null) {
            notifyAdResult(true);
        }
    }

    /**
     * notify the failure of request
     */
    protected void notifyAdsmogoAdRequestAdFail() {
        L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
        notifyAdResult(false);

    }

    /**
     * deal with result of request logic
     *
     * @param success if request is success
     */
    private void notifyAdResult(boolean success) {
        shoutdownTimer();
        // Read without getHanziActivity, which reports through this method when the activity is gone.
        HanziConfigInterface hci = adsMogoConfigInterfaceReference.get();
        Activity activity = hci == null || hci.getActivityReference() == null ? null : hci.getActivityReference().get();
        if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
            return;
        }
        if (!success) {
            adsMogoCoreListener.requestAdFail(adView);
        } else {
            adsMogoCoreListener.requestAdSuccess(adView, getRation().type);
        }
        // Clearing the listener makes reporting one-shot. A timeout or a second notification after
        // this finds it null and returns.
        adsMogoCoreListener = null;
    }

    /**
     * add the banner view into the superclass view.
     *
     * @param adView banner view
     */
    public void addAdView(ViewGroup adView) {
        L.d("AdsMOGO SDK", "HanziBannerCustomEventPlatform adView:" + adView);
        // Stored first so that notifyAdsmogoAdRequestAdSuccess can report this view.
        this.adView = adView;
        // Wrap-content size, centred in the parent, so the banner keeps its own size.
        RelativeLayout.LayoutParams ml = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ml.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        HanziConfigInterface hci = adsMogoConfigInterfaceReference.get();
        if (hci == null) {
            // With the config interface gone, notifyAdResult also finds no activity, so this only
            // stops the timer.
            notifyAdResult(false);
        } else {
            hci.addMogoView(adView, ml);
        }
    }

    /**
     * interface under the callback of timer out. request failed by default
     */
    @Override
    public void requestTimeOut() {
        // The base timeout step runs first, then a failure report. If a result was already sent,
        // the listener is null and nothing more goes out.
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
        notifyAdResult(false);
    }
}
