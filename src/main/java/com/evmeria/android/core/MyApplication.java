/*
 * Application singleton that sets up tracking, preferences, a thread pool and push registration in
 * onCreate, and exposes static access to itself and its context. getProxyHost inspects the active
 * network to choose a carrier proxy for HttpRequester, and it records the kind of connection in
 * the shared apn field. preloadProductInfo posts device details on a worker thread and stores the
 * returned product and push-message fields in SharedPreferences, setting flags on Constant. The
 * toast helpers make sure the toast is shown on the main thread.
 */
package com.evmeria.android.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.android.common.data.ConfigSource;
import com.evmeria.android.common.stats.tracker.EventTracker;
import com.evmeria.android.common.device.DeviceInfo;
import com.evmeria.android.common.push.PushManager;
import com.evmeria.android.guestfeedback.net.NetUtils;
import com.evmeria.android.common.util.ToastUtils;
import com.evmeria.android.json.JsonPayload;
import com.evmeria.android.utils.ApiClient;
import com.evmeria.android.utils.StringUtils;
import com.evmeria.cache.PreferenceStore;
import com.evmeria.cache.RequestConfigFactory;
import com.pelsania.hanzi.common.Constant;
import com.pelsania.hanzi.reciver.PushReciver;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;

public class MyApplication extends Application {

  public static final String API_URL = "http://api.service.example/api.php";

  public static final int FLAG_ENABLED = 1;

  public static String channel;

  public static String deviceName;

  /**
   * Starts as cmnet. Each call to getProxyHost overwrites it, and getApn reads it.
   */
  private static String apn = "cmnet";

  /**
   * Set by the constructor and again in onCreate.
   */
  private static MyApplication instance;

  /**
   * Static and built on first use by getRequestManager, so all callers share one instance.
   */
  private static com.evmeria.android.common.http.ApiClient requestManager;

  public ArrayList<ConfigSource> productList;

  /**
   * Filled by getAppDeviceId. An empty result is looked up again on the next call.
   */
  private String deviceIdCache;

  public String label;

  /**
   * Bound to the looper of the thread that constructs the application. showMessage relies on that
   * being the main thread.
   */
  private Handler mainHandler = new Handler();

  /**
   * Created in onCreate, so runInBackground must not be called before onCreate has run.
   */
  private ThreadPoolExecutor threadPool;

  public MyApplication() {
    instance = this;
  }

  /**
   * Returns the instance registered by construction or onCreate, and only creates a new one when
   * none exists.
   */
  public static MyApplication getInstance() {
    if (instance == null)
      instance = new MyApplication();
    return instance;
  }

  /**
   * 获取手机是否在移动网下，如果是，获取apn标记，以对服务器操作时加标记
   */
  public static final HttpHost getProxyHost() {
    String netType;
    String apn_str;
    HttpHost httpHost = null;
    try {
      // Any failure in this block, such as a null service, falls through to the catch and sets apn
      // to unknown.
      final ConnectivityManager manager =
              (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      // With no available network, the method returns null and apn keeps its previous value.
      if ((networkInfo != null) && (networkInfo.isAvailable())) {
        netType = networkInfo.getTypeName();
        apn_str = networkInfo.getExtraInfo();
        if (netType.equalsIgnoreCase("MOBILE")) {
          // Records the raw APN name, or unknown when the network reports none.
          apn = apn_str == null ? "unknown" : apn_str;
          if (apn_str != null) {
            // APN names starting with cmwap, uniwap or 3gwap, compared in lower case, are routed
            // through a fixed proxy on port 80.
            if ((apn_str.toLowerCase(Locale.getDefault()).startsWith("cmwap"))
                    || (apn_str.toLowerCase(Locale.getDefault()).startsWith("uniwap"))
                    || (apn_str.toLowerCase(Locale.getDefault()).startsWith("3gwap"))) {
              httpHost = new HttpHost("10.0.0.172", 80);
            } else if (apn_str.startsWith("#777")) {
              // CDMA: the preferred APN's user tells whether a wap proxy is needed
              Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
              Cursor cursor = getAppContext().getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
              // Only the first row of the preferred-APN query is read. An empty or null cursor
              // leaves the proxy null and apn as the raw name.
              if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String user = cursor.getString(cursor.getColumnIndex("user"));
                if ((user != null) && (!user.equals(""))) {
                  // Order matters here. ctwap is matched case-sensitively before the looser
                  // case-insensitive wap prefix, so a user of ctwap gets apn ctwap rather than
                  // 1x_wap. The ctnet and card users set only apn and no proxy.
                  if (user.startsWith("ctwap")) {
                    httpHost = new HttpHost("10.0.0.200", 80);
                    apn = "ctwap";
                  } else if (user.toLowerCase(Locale.getDefault()).startsWith("wap")) {
                    httpHost = new HttpHost("10.0.0.200", 80);
                    apn = "1x_wap";
                  } else if (user.startsWith("ctnet")) {
                    apn = "ctnet";
                  } else if (user.toLowerCase(Locale.getDefault()).startsWith("card")) {
                    apn = "1x_net";
                  }
                }
              }
              // Closed for every non-null cursor, including an empty one.
              if (cursor != null) {
                cursor.close();
              }
            }
          }
        } else if ((netType.equalsIgnoreCase("WIFI")) || (netType.equalsIgnoreCase("WI FI"))) {
          apn = "wifi";
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Returns whatever proxy was chosen before the failure, usually null.
      apn = "unknown";
    }
    return httpHost;
  }

  public static Context getAppContext() {
    if (instance == null)
      instance = new MyApplication();
    return instance.getApplicationContext();
  }

  /**
   * Shows the text as a centered toast once the task has run.
   */
  public static void showToast(String text) {
    // Makes sure instance is set, because ToastTask builds its toast and view from it.
    MyApplication.getInstance();
    new ToastTask(text, Toast.LENGTH_SHORT).execute();
  }

  public static void showToastFor(String text, int duration) {
    MyApplication.getInstance();
    new ToastTask(text, duration).execute();
  }

  /**
   * The background step does nothing. The task exists so that onPostExecute shows the toast on the
   * UI thread.
   */
  private static class ToastTask extends AsyncTask<Void, Void, Void> {

    private String text;

    private int duration;

    public ToastTask(String text, int duration) {
      this.text = text;
      this.duration = duration;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      showText(aVoid);
    }

    protected void showText(Void aVoid) {
      // Builds a custom view: centered, with 20-size white text on a transparent background, for
      // the requested duration.
      Toast toast = new Toast(instance);
      toast.setDuration(duration);
      toast.setGravity(Gravity.CENTER, 0, 0);
      TextView textView = new TextView(instance);
      textView.setText(text);
      textView.setTextSize(20);
      textView.setBackgroundColor(Color.TRANSPARENT);
      textView.setTextColor(Color.WHITE);
      toast.setView(textView);
      toast.show();
    }

    protected Void background(Void... voids) {
      return null;
    }

    @Override
    protected Void doInBackground(Void... voids) {
      return background(voids);
    }
  }

  public com.evmeria.android.common.http.ApiClient getRequestManager() {
    if (requestManager == null) {
      requestManager = new RequestConfigFactory().createRequestConfig(this);
    }
    return requestManager;
  }

  /**
   * Caches the id after the first non-empty lookup.
   */
  public String getAppDeviceId() {
    if (StringUtils.isEmpty(deviceIdCache)) {
      deviceIdCache = DeviceInfo.getDeviceId(getApplicationContext());
    }
    return deviceIdCache;
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
  }

  /**
   * Reflects the most recent getProxyHost call, or cmnet if it has not run yet.
   */
  public String getApn() {
    return apn;
  }

  public void sendLocalBroadcast(Intent intent) {
    // Delivered only to receivers registered in this process through LocalBroadcastManager.
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  public String getAppVersion() {
    PackageInfo packageInfo = null;
    try {
      packageInfo = getApplicationContext().getPackageManager()
              .getPackageInfo("com.pelsania.hanzi", 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Reads the versionName of the named package. When the lookup fails, the fixed fallback string
    // is used instead.
    return packageInfo == null ? "2.9.0527010" : packageInfo.versionName;
  }

  /** Whether version comes after this app's version, its dot-separated parts compared as numbers. */
  public boolean isNewerVersion(String version) {
    String[] server = version.split("\\."), app = getAppVersion().split("\\.");
    for (int i = 0; i < Math.max(server.length, app.length); i++) {
      // Missing parts count as 0, so 3.0 against 3 is equal and returns false. For 2.10 against
      // 2.9.1, the first parts are both 2, then 10 beats 9 and the method returns true. A
      // non-numeric part throws NumberFormatException.
      long a = i < server.length ? Long.parseLong(server[i]) : 0, b = i < app.length ? Long.parseLong(app[i]) : 0;
      if (a != b) {
        return a > b;
      }
    }
    return false;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    // Order matters: instance is set first, then tracking and preferences are initialised before
    // the pool and push registration are used.
    TCAgent.LOG_ON = true;
    EventTracker.init(getApplicationContext());
    PreferenceStore.init(this);
    // The pool has 20 core threads, a maximum of 54, and a keep-alive of 15 microseconds. Because
    // the queue is unbounded, ThreadPoolExecutor never starts threads beyond the 20 core ones, and
    // DiscardPolicy silently drops tasks only once the executor rejects them.
    threadPool = new ThreadPoolExecutor(20, 54, 0xf, TimeUnit.MICROSECONDS, new LinkedBlockingQueue(),
            new ThreadPoolExecutor.DiscardPolicy());
    new PushManager()
            .register(this, new PushReciver());
  }

  public void runInBackground(Runnable runnable) {
    threadPool.execute(runnable);
  }

  public void preloadProductInfo(int screenWidth, int screenHeight) {
    // Without a network, the method returns immediately and nothing is requested or stored.
    if (!NetUtils.isNetworkAvailable(this)) {
      return;
    }
    final JsonPayload payload = new JsonPayload();
    final Map params = new HashMap();
    params.put("type", "android");
    params.put("mode", Build.MODEL);
    params.put("device_id", getAppDeviceId());
    params.put("width_px", String.valueOf(screenWidth));
    params.put("height_px", String.valueOf(screenHeight));
    params.put("user_id", "");
    new Thread() {
      @Override
      public void run() {
        // Runs on its own thread. If the last status is not NORMAL, nothing is written and no flag
        // is set.
        ApiClient.getInstance().postRequestStatus("ichinese.preload", params,
                payload);
        if (!ApiClient.ResponseStatus.NORMAL.equals(ApiClient.getInstance()
                .getLastStatus())) {
          return;
        }
        SharedPreferences saveConfig = getSharedPreferences("app_prdinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveConfig.edit();
        ConfigSource configSource = null;
        try {
          // A missing or mistyped product_info leaves configSource null. Product fields are then
          // skipped, but push messages are still handled.
          configSource = (ConfigSource) payload.getRecord().get("product_info");
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (configSource != null) {
          editor.putString("prd_code", configSource.getString("prd_code"));
          editor.putString("prd_api_caller", configSource.getString("prd_api_caller"));
          editor.putString("prd_name", configSource.getString("prd_name"));
          editor.putString("prd_version", configSource.getString("prd_version"));
          editor.putString("prd_size", configSource.getString("prd_size"));
          editor.putString("prd_code", configSource.getString("prd_code"));
          editor.putString("prd_price", configSource.getString("prd_price"));
          // This value comes from the top-level record's product_upgrade field, not from
          // product_info.
          editor.putString("prd_requirement", payload.getRecord().getString("product_upgrade"));
          editor.putString("prd_icon_url", configSource.getString("prd_icon_url"));
          editor.putString("prd_tags", configSource.getString("prd_tags"));
          editor.putString("prd_description", configSource.getString("prd_description"));
          editor.putString("new_feature", configSource.getString("new_feature"));
          editor.putString("prd_download_url", configSource.getString("prd_download_url"));
          editor.putString("prd_info_url", configSource.getString("prd_info_url"));
          editor.putString("prd_type", configSource.getString("prd_type"));
          editor.putString("prd_mode", configSource.getString("prd_mode"));
          editor.putString("in_status", configSource.getString("in_status"));
          editor.commit();
          try {
            // A malformed prd_version throws inside isNewerVersion, and that exception is caught
            // here. Constant.isUpdateAPK is never reset to false here.
            if (isNewerVersion(configSource.getString("prd_version"))) {
              Constant.isUpdateAPK = true;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

        }

        if (payload.getRecord().get("push_msg") != null) {
          try {
            List msg_list = (List) payload.getRecord().get("push_msg");
            if (!(msg_list == null || msg_list.isEmpty())) {
              // Only the last entry of push_msg is considered. If its msg_id equals the stored
              // msg_id_last, the method returns and nothing is written.
              ConfigSource msg_data = (ConfigSource) msg_list.get(msg_list.size() - 1);
              SharedPreferences saveConfig_push = getSharedPreferences("app_push", Context.MODE_PRIVATE);
              String msgId_old = saveConfig_push.getString("msg_id_last", "");
              if (msgId_old.equals(msg_data.getString("msg_id"))) {
                return;
              }
              SharedPreferences.Editor editor_push = saveConfig_push.edit();
              editor_push.putString("msg_id", msg_data.getString("msg_id"));
              editor_push.putString("msg", msg_data.getString("msg"));
              editor_push.putString("msg_title", msg_data.getString("msg_title"));
              editor_push.putString("target_url", msg_data.getString("target_url"));
              editor_push.putString("msg_type", msg_data.getString("msg_type"));
              editor_push.putString("create_ts", msg_data.getString("create_ts"));
              editor_push.commit();
              // Set only after the new message fields are committed.
              Constant.isPushMsg = true;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }.start();
  }

  /**
   * Can be called from any thread. The toast is always shown on the main looper.
   */
  public void showMessage(final CharSequence message) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      // If we're not running on the main thread then post a Runnable to the
      // UI thread, which shows the message. This allows the caller to
      // continue on with other things immediately.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          ToastUtils.showToast(MyApplication.getInstance(), message, Toast.LENGTH_SHORT);
        }
      });
    } else {
      // If we're already on the main thread just do it...
      ToastUtils.showToast(getInstance(), message, Toast.LENGTH_SHORT);
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install runs here, before onCreate, so that classes in secondary dex files can be
    // loaded by the code that onCreate runs.
    MultiDex.install(this);
  }
}
