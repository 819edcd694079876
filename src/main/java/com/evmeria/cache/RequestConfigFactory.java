/*
 * Builds the ApiClient. It supplies global params sent with requests, a local secret derived from
 * a raw resource, and a token handler that reads MyApplication's label. It also passes an
 * ApiCacheManager as the response cache. Two endpoint URLs and two string arrays from resources
 * are handed over as they are.
 */
package com.evmeria.cache;

import android.app.Application;
import android.os.Build;

import com.evmeria.android.common.device.DeviceInfo;
import com.evmeria.android.common.http.ApiClient;
import com.evmeria.android.core.MyApplication;
import com.evmeria.android.guestfeedback.net.KeyEncoder;
import com.evmeria.android.guestfeedback.net.NetUtils;
import com.pelsania.hanzi.R;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 配置信息
 * 
 *
 */
public class RequestConfigFactory {

	/**
	 * 创建配置对象
	 */
	public ApiClient createRequestConfig(Application context) {

		HashMap<String, String> globalParams = new HashMap<String, String>();

		globalParams.put("caller", "3005");
		globalParams.put("format", "json");
		globalParams.put("ver", "1.1");
		globalParams.put("prd_ver", "2.9.0527010");
		globalParams.put("mode", Build.MODEL);
		// The device id comes from DeviceInfo for the given application context.
		globalParams.put("device_id", DeviceInfo.getDeviceId(context));

		StringBuffer sb = new StringBuffer();
		InputStream is = context.getResources().openRawResource(R.raw.seed_3005);
		// The resource is split on "\n" and the lines are joined with no separator, so line breaks
		// are removed before the text is encoded.
		final String lines[] = NetUtils.readStream(is).split("\n");
		for (String line : lines) {
			sb.append(line);
		}
		String localSecret = KeyEncoder.encode(sb.toString());

		ApiClient.TokenHandler tokenHandler = new ApiClient.TokenHandler() {

			@Override
			public String getToken() {
				// The label is read on every call, so a change to it reaches later requests
				// without rebuilding the client.
				return MyApplication.getInstance().label;
			}

			@Override
			public void onTokenInvalid() {

			}
		};

		ApiClient apiClient = new ApiClient(
				"http://api1.service.example/api.php",
				"http://newapi.service.example/api.php", globalParams, 
				context.getResources().getStringArray(R.array.api_asyn_arr),
				context.getResources().getStringArray(R.array.api_httpget_arr),
				localSecret, tokenHandler, new ApiCacheManager(), context);

		return apiClient;

	}
}
