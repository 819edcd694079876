/*
 * Starts the update check by asking MyApplication to preload product info for the screen size kept
 * in IntState. The context and request manager arguments are not read.
 */
package com.evmeria.android.common.update;

import android.content.Context;

import com.evmeria.android.common.http.ApiClient;
import com.evmeria.android.core.MyApplication;
import com.evmeria.cache.IntState;

/**
 * The update check after launch: MyApplication.preloadProductInfo asks the server in the background
 * and marks a newer version, which the next screen to resume offers.
 */
public class AppUpdateManager {

	public void checkUpdate(Context context, ApiClient requestManager) {
		// Width and height come from IntState, so they must be stored before this runs.
		MyApplication.getInstance().preloadProductInfo(IntState.getWidth(), IntState.getHeight());
	}
}
