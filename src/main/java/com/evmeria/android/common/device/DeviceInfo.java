/*
 * Gives one device id that stays the same across calls. When the platform id is empty, a generated
 * id stored in the "device" preferences is used instead.
 */
package com.evmeria.android.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id for this device: ANDROID_ID, or else an id made once and kept in the preferences.
 */
public class DeviceInfo {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// isEmpty covers both null and "", so either falls back to the stored id.
		if (TextUtils.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			id = sp.getString("device_id", null);
			if (id == null) {
				// A random UUID without dashes, 32 hex characters.
				id = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, so the id is on disk before it is returned.
				sp.edit().putString("device_id", id).commit();
			}
		}
		return id;
	}
}
