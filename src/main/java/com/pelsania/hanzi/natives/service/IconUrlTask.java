/*
 * Sends one request to an ad URL on whatever thread runs it. The result is only logged under
 * "AdsMOGO SDK", with the package and its time, and the context is not kept.
 */
package com.pelsania.hanzi.natives.service;

import android.content.Context;

import com.pelsania.hanzi.natives.util.L;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the icon URL of an installed ad package, so the ad server counts the activation.
 */
class IconUrlTask implements Runnable {

	final String url;
	final String pkg;
	final long packageTime;

	IconUrlTask(Context context, String url, String pkg, long packageTime) {
		this.url = url;
		this.pkg = pkg;
		this.packageTime = packageTime;
	}

	@Override
	public void run() {
		try {
			// openConnection uses GET, and nothing is written to the request.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			// getResponseCode sends the request. The log line reads "pkg time url -> code", the
			// text BackgroundTest matches.
			L.d("AdsMOGO SDK", pkg + " " + packageTime + " " + url + " -> " + connection.getResponseCode());
			connection.disconnect();
		} catch (Exception e) {
			// A failure is logged and not retried.
			L.e("AdsMOGO SDK", pkg + " " + url + " failed: " + e);
		}
	}
}
