/*
 * Reuses IconUrlTask's request and logging unchanged for the referrer URL.
 */
package com.pelsania.hanzi.natives.service;

import android.content.Context;

/**
 * Requests the referrer URL of an installed ad package, the same way as the icon URL.
 */
class ReferUrlTask extends IconUrlTask {

	ReferUrlTask(Context context, String url, String pkg, long packageTime) {
		super(context, url, pkg, packageTime);
	}
}
