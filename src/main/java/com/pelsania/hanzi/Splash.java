/*
 * Fullscreen launch activity that prepares app-wide state and then hands off to the next screen.
 * onCreate records the display size in IntState and runs the app initializers. It then starts
 * SplashWarmupThread, registers the device when DeviceRegister asks for it, and queues
 * SplashUpdateCheckTask on the handler. Finally it seeds the database and creates the splash ad,
 * whose listener receives this activity. startNext adds a launcher shortcut at most once and then
 * starts NextActivityThread. The back key is swallowed, and onResume and onPause report to
 * EventTracker.
 */
package com.pelsania.hanzi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.evmeria.android.common.device.DeviceRegister;
import com.evmeria.android.common.setup.AppInitializer;
import com.evmeria.android.common.stats.tracker.EventTracker;
import com.evmeria.android.core.MyApplication;
import com.evmeria.android.utils.AppInitUtils;
import com.evmeria.cache.IntState;
import com.pelsania.hanzi.db.DBHelper;
import com.pelsania.hanzi.splash.HanziSplash;
import com.pelsania.hanzi.util.HanziSplashMode;
import com.pelsania.hanzi.utils.autostart.AutoStartManager;

/**
 * 进入点
 *
 */
public class Splash extends Activity {

    /**
     * Created while the activity is constructed on the main thread, so anything posted through it,
     * such as the delayed update check, runs on that thread.
     */
    private Handler handler = new Handler();

    public static String androidId = "";


    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onResume(this);
        EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_set_clock_time_new", "set_from_welcome");
        // Runs on every resume, not just the first launch, so coming back to this screen calls it
        // again.
        AutoStartManager.setAllNotificationAlarm(this);

    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before content is set, so this call and the flags
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The pixel size is stored before any initializer runs, so code started below can already
        // read it from IntState.
        IntState.setHeight(screenHeight);
        IntState.setWidth(screenWidth);
        new AppInitializer().initialize(getApplicationContext());

        // Only the warmup thread runs in parallel here; the remaining steps run synchronously
        // inside onCreate, apart from the update check queued for later.
        SplashWarmupThread warmupThread = new SplashWarmupThread(this);
        warmupThread.start();
        sendDeviceInfo();
        // SplashUpdateCheckTask runs one second after onCreate, on the main thread.
        handler.postDelayed(new SplashUpdateCheckTask(this), 1000);
        DBHelper.getInstance(this).initData();

        AppInitUtils.init(MyApplication.getInstance());
        //添加闪屏广告
        splashAd();
    }

    private void sendDeviceInfo() {
        // The request goes out only when DeviceRegister reports it is needed; the reply is handled
        // by DeviceRegisterCallback, which is given this activity.
        if (DeviceRegister.needRegister()) {
            MyApplication.getInstance()
                    .getRequestManager()
                    .requestAsyncCached("aps.regDevice", DeviceRegister.getDeviceParams(getApplication()),
                            new DeviceRegisterCallback(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 添加快捷方式，然后进入下一步
     */
    void startNext() {
        // A shortcut failure, including any exception thrown by the launcher query in hasShortCut,
        // is logged and ignored so the hand-off to NextActivityThread still happens.
        try {
            addShortcut();
        } catch (Exception e) {
            Log.e("Splash.startNext", "addShortcut失败");
        }
        NextActivityThread nat = new NextActivityThread(this);
        nat.start();
    }

    /**
     * 给本程序添加快捷方式（只执行一次）
     */
    public void addShortcut() throws Exception {
        SharedPreferences shaPre = getSharedPreferences("app_setting",
                Context.MODE_PRIVATE);
        boolean isShortcut = shaPre.getBoolean("is_shortcut", false);
        // Either guard skips the broadcast: the stored is_shortcut flag, or a launcher row whose
        // title equals the app name.
        if (!isShortcut && !hasShortCut(this)) {

            Intent addShortcutIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");

            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    getString(R.string.app_name));
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this, R.drawable.icon)); // 获取快捷键的图标
            // duplicate=false asks the launcher not to add a second icon with the same name.
            addShortcutIntent.putExtra("duplicate", false);

            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            // The shortcut relaunches this activity, so tapping it runs the whole start-up
            // sequence again.
            intent2.setClass(this, Splash.class);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);

            sendBroadcast(addShortcutIntent);

            // The flag is written after the broadcast whether or not the launcher accepted it, so
            // the shortcut is never requested twice.
            Editor editor = getSharedPreferences("app_setting",
                    Context.MODE_PRIVATE).edit();
            editor.putBoolean("is_shortcut", true);
            editor.commit();
        }
    }

    public boolean hasShortCut(Context cx) {
        String url = "";
        // The favorites provider authority differs between launcher versions and is chosen here
        // from the SDK level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            url = "content://com.android.launcher.settings/favorites?notify=true";
        } else {
            url = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        final ContentResolver resolver = cx.getContentResolver();
        final Uri CONTENT_URI = Uri.parse(url);
        // Any matching row counts as present; a null cursor, returned when no such provider
        // exists, falls through to false, and exceptions propagate to the caller.
        Cursor c = resolver.query(
                CONTENT_URI,
                null,
                "title=?",
                new String[]{cx.getString(R.string.app_name)}, null);
        if (c != null && c.moveToFirst()) {
            c.close();
            return true;
        }
        if (c != null) {
            c.close();
        }
        return false;
    }

    @Override
    protected void onPause() {
        EventTracker.onPause(this);
        super.onPause();
    }


	public void splashAd() {

        // The splash is shown full screen with the id from AdBannerUtils.mogoID; its outcome goes
        // to SplashAdListener, which is handed this activity.
        HanziSplash hanziSplash = new HanziSplash(this, AdBannerUtils.mogoID,
                HanziSplashMode.FULLSCREEN);
        hanziSplash.setHanziSplashListener(new SplashAdListener(this));

	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back presses are consumed and ignored so the user cannot leave during start-up; every
        // other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
