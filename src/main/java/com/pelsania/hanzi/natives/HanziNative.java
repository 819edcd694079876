/*
 * Fetches ad configuration in the background at construction and loads a native ad once that
 * configuration is present. The constructor schedules a ConfigFetchTask that reports back through
 * onConfigReceived. That callback stores the data, schedules a ConfigApplyTask once, and replays
 * any loadAd call made before the config arrived. loadAd posts an AdLoadTask on the handler, so
 * loads run on the thread that built this object.
 */
package com.pelsania.hanzi.natives;

import android.app.Activity;
import android.os.Handler;

import com.pelsania.hanzi.natives.config.HanziNativeConfigData;
import com.pelsania.hanzi.natives.config.HanziNativeConfigListener;
import com.pelsania.hanzi.natives.controller.HanziNativeController;
import com.pelsania.hanzi.natives.listener.HanziNativeListener;
import com.pelsania.hanzi.natives.util.L;
import com.pelsania.hanzi.natives.util.TaskExecutor;

import java.util.concurrent.TimeUnit;

public class HanziNative implements HanziNativeConfigListener {

    HanziNativeController controller;
    Activity activity;
    String appId;
    private HanziNativeConfigData configData;
    HanziNativeListener listener;
    
    private TaskExecutor executor = new TaskExecutor();
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper, and that
     * thread must have one.
     */
    public final Handler handler = new Handler();
    
    /**
     * Keeps the config from being applied more than once when onConfigReceived fires repeatedly.
     */
    private boolean initPending = true;
    private boolean loadPending = false;

    public HanziNative(Activity activity, String appid, HanziNativeListener listener) {
        this.appId = appid;
        this.activity = activity;
        this.listener = listener;
        
        L.d_developer("AdsMOGO SDK", "Welcome to use Mogo SDK 1.6.4\nYour appId is "+appId+"\n adtype is 208");
        L.d("AdsMOGO SDK", "Internal version number :338");
        executor.schedule(new ConfigFetchTask(this, this.activity, this.appId, this), 0, TimeUnit.SECONDS);
    }

    @Override
	public final void onConfigReceived(HanziNativeConfigData data) {
		L.d_developer("AdsMOGO SDK", "getInfo finish");
		// An adn of -1 marks a failed config: the data is dropped and a pending load stays
		// pending.
		if(data.getExtra().adn==-1){
			L.e("AdsMOGO SDK", "The service returns the number of error");
		}else{
			this.configData=data;
			if (initPending) {
				initPending = false;
				executor.schedule(new ConfigApplyTask(this, data), 0, TimeUnit.SECONDS);
			}

			if (loadPending) {
				this.loadAd();
				loadPending = false;
			}
		}
	}


    public void loadAd() {
        if (configData != null) {
        	handler.post(new AdLoadTask(this, this, configData,configData.getExtra().adn));
        } else{
        	L.e("AdsMOGO SDK", "loadAd configData is null");
        	loadPending=true;
        }
    }

}
