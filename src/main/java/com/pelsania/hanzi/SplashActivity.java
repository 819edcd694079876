/*
 * Launch screen that runs the app's startup and leaves through a splash ad. onCreate goes full
 * screen and stores the screen size in IntState, which Review67 later uses to size its group
 * dialog. It then loads DBManager on a background thread and registers the device if needed. It
 * schedules an update check and initialises the database data and app utilities. Last it attaches
 * the ad. Only the ad listener's error and close callbacks open MenuActivity and finish this
 * screen, and the back key is swallowed meanwhile.
 */
package com.pelsania.hanzi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUWelcomeListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.alimama.mobile.sdk.config.WelcomeProperties;
import com.alimama.mobile.sdk.config.system.MMLog;
import com.evmeria.android.common.stats.tracker.EventTracker;
import com.evmeria.android.common.device.DeviceRegister;
import com.evmeria.android.common.http.ApiResponse;
import com.evmeria.android.common.http.ApiClient;
import com.evmeria.android.common.update.AppUpdateManager;
import com.evmeria.android.core.MyApplication;
import com.evmeria.android.utils.AppInitUtils;
import com.evmeria.cache.IntState;
import com.pelsania.hanzi.db.DBHelper;
import com.pelsania.hanzi.db.DBManager;
import com.pelsania.hanzi.utils.autostart.AutoStartManager;

public class SplashActivity extends Activity{
	  public static String androidId="";
	  private MMUSDK mmuSDK;
	  /**
	   * Created with the activity on the main thread, so the delayed update check runs on that
	   * thread.
	   */
	  private Handler handler=new Handler();
	  
	@Override
	public void onResume(){
		super.onResume();	
		// Alarms are set on every resume, not only on the first launch.
		EventTracker.onResume(this);
		EventTracker.onEvent(MyApplication.getAppContext(),
                "hanzi_set_clock_time_new","set_from_welcome");
	    AutoStartManager.setAllNotificationAlarm(this);
	}
		
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Stored before anything else starts, so IntState holds real sizes by the time later
		// screens read them.
		IntState.setHeight(dm.heightPixels);
		IntState.setWidth(screenWidth);
		
		// The thread is never joined; onCreate goes on at once, and any failure is only logged.
		Thread th = new Thread() {
            @Override
            public void run() {
            	try{
            		DBManager.getInstance();            		
            	}catch(Exception ex){
            		ex.printStackTrace();
            	}
            }
        };
        th.start();
		
		sendDeviceInfo();
		// The update check runs 1000 ms after onCreate and uses the app-wide request manager.
		handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AppUpdateManager appUpdateManager = new AppUpdateManager();
					appUpdateManager.checkUpdate(getApplicationContext(), 
							MyApplication.getInstance().getRequestManager());
				}
			}, 1000);
		DBHelper.getInstance(this).initData();
		AppInitUtils.init(MyApplication.getInstance());
		splashAd();
	}
	

	private void sendDeviceInfo(){
		// Registration is marked only when the reply is valid, has a retcode and that retcode is
		// "0"; any other reply leaves it unmarked.
		if(!DeviceRegister.needRegister()){
			return;
		}
		
		MyApplication.getInstance().getRequestManager().requestAsyncCached("aps.regDevice",
				DeviceRegister.getDeviceParams(getApplication()),
				new ApiClient.ApiCallback() {	
					@Override
					public void onSuccess(ApiResponse response) {
						if (response.isValid() && response.getObject().has("retcode")) {
							String ret = response.getObject().getString("retcode");
							if("0".equals(ret)){
								DeviceRegister.setRegistered();
							}
						}		
					}
				});
	}
	 
    @Override
    public void onStart() {
        super.onStart();	
    }
    
    @Override
    protected void onPause() {
        EventTracker.onPause(this);
        super.onPause();
    }
    
    public void splashAd() {
		mmuSDK = MMUSDKFactory.getMMUSDK();
		mmuSDK.init(getApplication());
		WelcomeProperties properties = new WelcomeProperties(this, "74168473", 1000L, 4000L, mmuWelcomeListener);
		// The ad gets a fresh copy of the splash layout, apart from the one already set as
		// content.
		properties.setWelcomeContainer((ViewGroup)getLayoutInflater().inflate(R.layout.splash, null));
		
		properties.setAcct(MmuProperties.ACCT.VIEW);
		properties.setAnimations(R.anim.none);
		try {
			mmuSDK.attach(properties);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed attach is handed to the error callback, so startup still reaches the menu.
			mmuWelcomeListener.onWelcomeError(String.valueOf(e));
		}
	}
    
    /**
     * Only onWelcomeError and onWelcomeClose move on to the menu; the other callbacks only log.
     */
    MMUWelcomeListener mmuWelcomeListener = new MMUWelcomeListener() {
        /**
         * 开屏广告被点击的回调，只记录一次
         */
        @Override
        public void onWelcomeClickAd() {
            MMLog.i("开屏广告被点击，只记录一次");
        }

        /**
         * 广告每次被点击都会回调
         */
        @Override
        public void onWelcomeRealClickAd() {
            MMLog.i("开屏广告被点击");
        }

        /**
         * 广告展示失败回调，此时进入菜单界面
         */
        @Override
        public void onWelcomeError(String error) {
            MMLog.i("开屏广告展示失败，error:" + error);
            
            // Finishing after the start takes the splash off the back stack, so back from the menu
            // does not return here.
            Intent intent=new Intent(SplashActivity.this, MenuActivity.class);
		    startActivity(intent);
            SplashActivity.this.finish();
        }

        /**
         * 开屏广告展示成功回调
         */
        @Override
        public void onWelcomeSucceed() {
            MMLog.i("开屏广告展示成功");
        }

        /**
         * 开屏广告关闭回调，此时进入菜单界面
         */
        @Override
        public void onWelcomeClose() {
            MMLog.i("开屏广告关闭");
            Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
			startActivity(intent);
            SplashActivity.this.finish();
        }

        /**
         * 广告请求成功的回调
         */
        @Override
        public void onRequestAdSuccess(MMUAdInfo adInfo) {
            MMLog.i("开屏广告请求成功，使用数据接口时adInfo数据对象");
        }
    };
	  
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
        // Back is consumed, so the only way off this screen is through the ad callbacks.
        case KeyEvent.KEYCODE_BACK:
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
