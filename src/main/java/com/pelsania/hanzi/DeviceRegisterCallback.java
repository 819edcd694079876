/*
 * Handles the registration reply and sets the stored flag only on an accepted reply. Otherwise the
 * device stays unregistered and is asked again next time.
 */
package com.pelsania.hanzi;

import com.evmeria.android.common.device.DeviceRegister;
import com.evmeria.android.common.http.ApiClient;
import com.evmeria.android.common.http.ApiResponse;

/**
 * The reply to the splash's device registration: only a valid reply with retcode "0" marks the
 * device registered.
 */
class DeviceRegisterCallback extends ApiClient.ApiCallback {

	/**
	 * The splash argument is not kept.
	 */
	DeviceRegisterCallback(Splash splash) {
	}

	@Override
	public void onSuccess(ApiResponse response) {
		// has guards the lookup, and "0".equals also copes with a null string, so a missing or
		// null retcode never marks the device registered.
		if (response.isValid() && response.getObject().has("retcode")
				&& "0".equals(response.getObject().getString("retcode"))) {
			DeviceRegister.setRegistered();
		}
	}
}
