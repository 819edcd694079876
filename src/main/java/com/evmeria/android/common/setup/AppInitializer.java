/*
 * Holds a menu set-up hook whose initialize has an empty body. Calling it has no effect.
 */
package com.evmeria.android.common.setup;

import android.content.Context;

/**
 * Set-up run when the menu opens. MyApplication.onCreate already prepares everything the screens
 * read, so there is nothing left to do here.
 */
public class AppInitializer {

	public void initialize(Context context) {
	}
}
