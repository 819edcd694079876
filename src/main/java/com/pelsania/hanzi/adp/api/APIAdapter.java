/*
 * Serves banners fetched straight from the ad server and shown as HTML in a WebView. handle first
 * checks the config chain and requires banner type 2. It then starts a longer timer, records the
 * user agent and schedules an AdRequestTask. The static package helpers parseAdData,
 * createBannerWebView, openLink and notifyResultOf fill adData, build the view, open a click and
 * report the outcome on an adapter. Results go through notifyResult, which stops the timer and
 * tells the core listener once. The core counts every click, but the event task runs only once per
 * adapter.
 */
package com.pelsania.hanzi.adp.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelsania.hanzi.adp.HanziAdapter;
import com.pelsania.hanzi.av.HanziWebView;
import com.pelsania.hanzi.controller.AdapterRegistry;
import com.pelsania.hanzi.controller.HanziCore;
import com.pelsania.hanzi.controller.adsmogoconfigsource.HanziConfigCenter;
import com.pelsania.hanzi.itl.HanziConfigInterface;
import com.pelsania.hanzi.model.obj.AdData;
import com.pelsania.hanzi.model.obj.Ration;
import com.pelsania.hanzi.util.HanziScheduler;
import com.pelsania.hanzi.util.HanziScreenCalc;
import com.pelsania.hanzi.util.L;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class APIAdapter extends HanziAdapter {

    /**
     * Returns 0 when the key is absent or its value can't be read as an int, so a missing field
     * never fails parsing.
     */
    static int getJsonInt(JSONObject json, String key) {

        int i = 0;
        try {
            if (json.has(key)) {
                i = json.getInt(key);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return i;

    }

    /**
     * Same rule for strings: an absent key gives an empty string.
     */
    private static String getJsonString(JSONObject json, String key) {

        String i = "";
        try {
            if (json.has(key)) {
                i = json.getString(key);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return i;

    }

    /**
     * Opens the ad link in the in-app web view; falls back to the system browser.
     */
    static void openLink(APIAdapter adapter, Context context, String link) {
        // The adapter is put in the registry under its toString value, and that same key is passed
        // in the extras to name it.
        AdapterRegistry.getInstance();
        String adapterKey = adapter.toString();
        try {
            AdapterRegistry.getAdapters().put(adapterKey, adapter);
            Intent intent = new Intent(context, HanziWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", link);
            bundle.putString("sendClickSingleton", adapterKey);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            // If the web view can't be started, the registry entry is removed, the link opens with
            // a plain VIEW intent, and the click is reported right away.
            AdapterRegistry.getAdapters().remove(adapterKey);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(link));
            context.startActivity(intent);
            adapter.reportClick();
        }
    }

    /**
     * Reads the ad data from the server's json answer.
     */
    static void parseAdData(APIAdapter adapter, String json) {
        // Only an empty answer or malformed JSON reports failure; missing fields fall back to
        // empty strings or 0. Success is never reported here.
        if (TextUtils.isEmpty(json)) {
            L.w("AdsMOGO SDK", "API request Fail at json is null");
            adapter.notifyResult(false, null);
        } else {
            try {
                // A JSONException can only come from this constructor, since the getters catch
                // their own. So on failure adData is left as it was.
                JSONObject object = new JSONObject(json);
                adapter.adData = new AdData();
                adapter.adData.setId(getJsonString(object, "sid"));
                adapter.adData.setText(getJsonString(object, "ad_text"));
                adapter.adData.setImg(getJsonString(object, "ad_img"));
                adapter.adData.setLink_Url(getJsonString(object, "link_url"));
                adapter.adData.setApk(getJsonString(object, "apk"));
                adapter.adData.setType(getJsonInt(object, "ad_type"));
                adapter.adData.setLink_Type(getJsonInt(object, "link_type"));
            } catch (JSONException e) {
                L.w("AdsMOGO SDK", "API analysis json Fail :" + e);
                adapter.notifyResult(false, null);
            }
        }
    }

    static void notifyResultOf(APIAdapter adapter, boolean success, ViewGroup group) {
        adapter.notifyResult(success, group);
    }

    /**
     * Builds the banner web view that shows the ad html.
     */
    static void createBannerWebView(APIAdapter adapter, String html) {
        // Does nothing until handle has set the activity.
        if (adapter.activity != null) {
            L.d("AdsMOGO SDK", "Serving API type: banner");
            adapter.webView = new WebView(adapter.activity);
            // JavaScript, and windows opened by script, are enabled for the ad HTML.
            adapter.webView.getSettings().setJavaScriptEnabled(true);
            adapter.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            adapter.webView.setHorizontalScrollBarEnabled(false);
            adapter.webView.setVerticalScrollBarEnabled(false);
            adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            adapter.webView.setScrollBarStyle(33554432);
            adapter.webView.setWebViewClient(new BannerWebViewClient(adapter, (byte) 0));
        }
    }

    /**
     * Each %s is a positional slot, so values must be supplied in the order of the query keys, 23
     * in all.
     */
    static String adUrlTemplate =
            "http://api.adsmogo.net/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s&imsi=%s&net=%s&mno=%s" +
                    "&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";

    static String eventUrlTemplate =
            "http://api.adsmogo.net/Event.mh?type=%s&appid=%s&sessionid=%s";

    String sdkVersion = "1.0.1";
    private static WebView uaWebView;
    /**
     * One thread shared by all adapters, so event reports run one at a time.
     */
    public static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    HanziConfigInterface configInterface;
    HanziConfigCenter configCenter;
    Activity activity;
    private double density;
    private double bannerHeight;
    private double bannerWidth;

    public APIAdapter(HanziConfigInterface adsMogoConfigInterface, Ration ration) {
        super(adsMogoConfigInterface, ration);
    }

    @Override
    public void handle() {
        // A missing config, activity, scheduler or config center ends the request silently: no
        // timer is started and nothing is reported.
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
        HanziScheduler scheduler = configInterface.getScheduler();
        if (scheduler == null) {
            return;
        }
        configCenter = configInterface.getHanziConfigCenter();
        if (configCenter == null) {
            return;
        }
        int adType = configCenter.getAdType();
        // Only type 2 is served. Anything else fails at once, before any timer starts.
        if (adType != 2) {
            L.e("AdsMOGO SDK", "nonsupport type");
            notifyResult(false, null);
            return;
        }

        // The timeout is 8000 ms longer than the base TIMEOUT_TIME.
        startTimer(TIMEOUT_TIME + 8000);
        density = HanziScreenCalc.getDensity(activity);
        // The banner size is 320 by 50, converted with the screen density; these values are also
        // passed along on success.
        bannerHeight = HanziScreenCalc.convertToScreenPixels(50, density);
        bannerWidth = HanziScreenCalc.convertToScreenPixels(320, density);
        configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();

        uaWebView = new WebView(activity);
        // The WebView exists only to read the default user agent, which is kept in the static
        // userAgent before the view is dropped.
        userAgent = activity == null ? "" : uaWebView.getSettings().getUserAgentString();

        uaWebView = null;
        // A true result from schedule is treated as failure and reported at once.
        if (scheduler.schedule(new AdRequestTask(APIAdapter.this, APIAdapter.this, this.getRation()), 0L, TimeUnit.SECONDS)) {
            notifyResult(false, null);
        }

    }

    private void notifyResult(boolean b, ViewGroup webView) {
        shoutdownTimer();
        // Results are dropped once the activity is finishing or a result has already been sent.
        if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
            return;
        }
        if (!b) {
            adsMogoCoreListener.requestAdFail(webView);
        } else {
            // Success reports type 66, with the size cast to int, which drops any fraction: 100.5
            // becomes 100.
            adsMogoCoreListener.requestAdSuccess(webView, 66, (int) bannerWidth, (int) bannerHeight);
        }
        adsMogoCoreListener = null;
    }

    @Override
    public void finish() {
        L.d("AdsMOGO SDK", "API Finished");
        // Clearing the listener turns any later result into a no-op.
        adsMogoCoreListener = null;
    }

    WebView webView;
    AdData adData;
    String sessionId;
    private boolean clickReported = false;
    static String userAgent = "";

    /**
     * The core counts every call, but the event task with type "2" is scheduled only on the first.
     * adData must already be set, since its id is read.
     */
    public final void reportClick() {
        HanziCore core = adsMogoCoreReference.get();
        if (core != null) {
            core.countClick(this.getRation());
        }

        if (!clickReported) {
            clickReported = true;
            executor.schedule(new EventReportTask(this, "2", sessionId, adData.id), 0L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onPageComplete() {
        reportClick();
    }

    @Override
    public Ration click() {

        return null;
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "API time out");
        // Reports failure with whatever web view exists, possibly null.
        notifyResult(false, webView);

    }

    @Override
    public void clearCache() {
        if (webView != null) {
            webView.clearView();
            webView = null;
        }

    }

}
