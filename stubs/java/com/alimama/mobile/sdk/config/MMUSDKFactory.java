// Stand-in for the alimama MMU ad SDK: hands out the one MMUSDK instance.
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MMUSDK;

public class MMUSDKFactory {
	private static final MMUSDK SDK = new MMUSDK();

	public static MMUSDK getMMUSDK() {
		return SDK;
	}
}
