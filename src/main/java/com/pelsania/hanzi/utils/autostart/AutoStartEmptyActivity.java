/*
 * Shows a translucent, untitled activity that reports an auto-start event on every resume and
 * finishes itself one second later. AutoStartReceiver starts it when the auto-start alarm fires.
 */
package com.pelsania.hanzi.utils.autostart;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.evmeria.android.common.stats.tracker.EventTracker;
import com.evmeria.android.core.MyApplication;

public class AutoStartEmptyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onEvent(MyApplication.getAppContext(), "hanzi_everyday_auto_start_new");
		EventTracker.onResume(this);
		// The Handler is created on the main thread in onResume, so finish() runs there one second
		// after each resume.
		new Handler().postDelayed(new Runnable(){
		    @Override
		    public void run() {
		        finish();
		    }
		}, 1000);
	}



	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}
}
