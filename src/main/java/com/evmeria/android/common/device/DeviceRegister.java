/*
 * Keeps a registered flag in PreferenceStore. Callers check needRegister, send getDeviceParams to
 * the server, and call setRegistered on a reply that accepts it.
 */
package com.evmeria.android.common.device;

import android.app.Application;
import android.os.Build;

import com.evmeria.cache.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device with the server once: the flag is kept after a reply that accepts it.
 */
public class DeviceRegister {

	private static final String KEY_REGISTERED = "device_registered";

	public static boolean needRegister() {
		// Defaults to false, so a fresh install or cleared preferences asks for registration
		// again.
		return !PreferenceStore.getBoolean(KEY_REGISTERED, false);
	}

	public static Map<String, String> getDeviceParams(Application application) {
		// Holds only the brand and the OS release string. The application argument is not read.
		Map<String, String> params = new HashMap<String, String>();
		params.put("brand", Build.BRAND);
		params.put("os_ver", Build.VERSION.RELEASE);
		return params;
	}

	public static void setRegistered() {
		PreferenceStore.putBoolean(KEY_REGISTERED, true);
	}
}
