/*
 * An Android service that, on each start, reads the package_time, rurl, pkg and iurl extras and
 * runs ReferUrlTask and/or IconUrlTask on new background threads. It cannot be bound, because
 * onBind returns null.
 */
package com.pelsania.hanzi.natives.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelsania.hanzi.natives.util.L;

public class ActService extends Service {
	ActivityManager mActivityManager;
	PackageManager mPackageManager;
	int act_service = 0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		mPackageManager = this.getPackageManager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.d("AdsMOGO SDK", "ACTService on destroy");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		L.d("AdsMOGO SDK", "ACTService onStart");
		try {

			// Counts starts on this instance. The count goes up before the intent is read.
			act_service++;

			// Defaults to 0 when the extra is absent.
			long package_time = intent.getLongExtra("package_time", 0);
			String refer_url = intent.getStringExtra("rurl");
			String refer_pkg = intent.getStringExtra("pkg");
			String icon_url = intent.getStringExtra("iurl");
			// pkg is required in every branch. All three extras set starts both tasks, and rurl
			// with pkg or iurl with pkg starts just that one. Otherwise nothing starts.
			if (!TextUtils.isEmpty(refer_url) 
					&& !TextUtils.isEmpty(refer_pkg)
					&& !TextUtils.isEmpty(icon_url)) {
				// The threads are started without keeping references, so each runs on its own
				// after onStart returns.
				new Thread(new IconUrlTask(this, icon_url, refer_pkg,
						package_time)).start();
				new Thread(new ReferUrlTask(this, refer_url, refer_pkg,
						package_time)).start();
			} else if (!TextUtils.isEmpty(refer_url)
					&& !TextUtils.isEmpty(refer_pkg)) {
				new Thread(new ReferUrlTask(this, refer_url, refer_pkg,
						package_time)).start();
			} else if (!TextUtils.isEmpty(icon_url)
					&& !TextUtils.isEmpty(refer_pkg)) {
				new Thread(new IconUrlTask(this, icon_url, refer_pkg,
						package_time)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any exception, such as a null intent on getLongExtra, stops the service.
			this.stopSelf();
		}
	}
}
