/*
 * Base for interstitial adapters backed by an external SDK subclass, split into a request phase
 * and a show phase. handle starts the base full timer and asks the subclass to request, and the
 * subclass answers with notifyAdsmogoAdRequestAdSuccess or notifyAdsmogoAdRequestAdFail.
 * showInterstitialAd runs the base step and then the subclass show. Once the ad is shown,
 * notifyAdsmogoAdShowSuccess arms a 90-second close timer. A user close, finish or clearCache
 * cancels that timer, so it can't send a close of its own afterwards.
 */
package com.pelsania.hanzi.adp;

import android.app.Activity;

import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

public abstract class HanziInterstitialCustomEventPlatformAdapter extends HanziAdapter {

    /**
     * closes the ad automatically 90 seconds after it was shown
     */
    private Timer closeTimer = null;

    public HanziInterstitialCustomEventPlatformAdapter(HanziConfigInterface hci, Ration ration) {
        super(hci, ration);
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform start,name:" + ration.name);
    }

    @Override
    public void handle() {
        // The base timer starts before the subclass request, so it covers the whole request.
        startFullTimer();
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform startRequestInterstitialAd");
        startRequestInterstitialAd();
    }

    @Override
    public void requestTimeOut() {
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
        // A timeout goes through the same request-result path as an SDK failure.
        sendInterstitialRequestResult(false);
    }

    public abstract void startRequestInterstitialAd();

    @Override
    public void clearCache() {
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform onFinishClearCache");
        super.clearCache();
        // The close timer is cancelled before the subclass hook, so no close fires against a
        // cleared ad.
        cancelCloseTimer();
        onFinishClearCache();
    }

    @Override
    public void showInterstitialAd() {

        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform startShowInterstitialAd");
        // The base show step always runs before the subclass one.
        super.showInterstitialAd();
        startShowInterstitialAd();
    }

    public abstract void startShowInterstitialAd();

    public abstract void onFinishClearCache();

    public String getAPPID_1() {
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform getAPPID_1");
        return getAppIdByKey("APPID-1");
    }

    public String getAPPID_2() {
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform getAPPID_2");
        return getAppIdByKey("APPID-2");
    }

    @Override
    public Ration click() {
        // Interstitial clicks return no ration; they are counted through notifyAdsmogoAdClicked
        // instead.
        return null;
    }

    @Override
    public void finish() {
        // Ending the adapter stops a pending automatic close.
        cancelCloseTimer();
    }

    /**
     * get the name of adapter
     */
    protected String getAdsPlatformName() {
        String s = "";
        if (getRation() != null) {
            s = getRation().name;
        }
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform getAdsPlatformName:" + s);
        return s;
    }

    /**
     * interstitial give current activity reference back to users
     */
    protected Activity getCurrActivity() {
        Activity currActivity = null;
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform getHanziActivity");
        // Unlike the banner adapter's activity lookup, a broken link here returns null without
        // reporting failure, so the caller must check for null.
        HanziConfigInterface hci = adsMogoConfigInterfaceReference.get();
        if (hci == null) {
            return currActivity;
        }

        WeakReference<Activity> activityReference = hci.getActivityReference();
        if (activityReference == null) {
            return currActivity;
        }

        currActivity = activityReference.get();
        if (currActivity == null) {
            return currActivity;
        }
        return currActivity;
    }

    /**
     * get the AppID stored under the given key of the ration's json key
     *
     * @param key json key
     */
    private String getAppIdByKey(String key) {
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform getAPPID");
        String appId = "";
        try {
            // Every exception is caught, so a missing ration, bad JSON or an absent key all give
            // an empty string.
            String jsonStr = getRation().key;
            JSONObject jsonObject = new JSONObject(jsonStr);
            appId = jsonObject.getString(key);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
        }
        return appId;
    }

    /**
     * notify outer listener the result of request success
     */
    protected void notifyAdsmogoAdRequestAdSuccess() {

        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
        sendInterstitialRequestResult(true);
    }

    /**
     * notify failure of request ad to outer listener
     */
    protected void notifyAdsmogoAdRequestAdFail() {
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
        sendInterstitialRequestResult(false);
    }

    /**
     * reports the shown ad and starts the timer that closes it after 90 seconds
     */
    protected void notifyAdsmogoAdShowSuccess() {
        sendInterstitialShowSucceed();
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform startColseedTimer");
        // Any earlier timer is cancelled first, so a repeated show leaves just one pending close.
        // 90000 ms is 90 seconds.
        cancelCloseTimer();
        closeTimer = new Timer();
        closeTimer.schedule(new CloseTimerTask(this), 90000L);
    }

    /**
     * cancels the close timer
     */
    final void cancelCloseTimer() {
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform shoutdownColseedTimer");
        if (closeTimer != null) {
            // Timer.cancel drops the pending task and the field is cleared, so a second call does
            // nothing.
            closeTimer.cancel();
            closeTimer = null;
        }
    }

    /**
     * called when the close timer runs out: closes the ad
     */
    static void closeTimeOut(HanziInterstitialCustomEventPlatformAdapter adapter) {
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform colseedTimeOut");
        // The timer is released before reporting. The close is sent with false, the same value a
        // user close passes.
        adapter.cancelCloseTimer();
        adapter.sendInterstitialCloseed(false);
    }

    /**
     * notify that the user clicked the interstitial ad window.
     */
    protected void notifyAdsmogoAdClicked() {
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
        sendInterstitialClickCount();
    }

    /**
     * notify that the user closed the interstitial ad window.
     */
    protected void notifyAdsmogoAdCloseed() {
        L.d("AdsMOGO SDK", "HanziInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
        // Cancelling first stops the 90-second timer from sending its own close after the user's.
        cancelCloseTimer();
        sendInterstitialCloseed(false);

    }
}
