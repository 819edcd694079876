/*
 * Holds the launch screen's set-up hook. init has an empty body, so calling it has no effect.
 */
package com.evmeria.android.utils;

import com.evmeria.android.core.MyApplication;

/**
 * Set-up run by the launch screen. MyApplication.onCreate already prepares everything the screens
 * read, so there is nothing left to do here.
 */
public class AppInitUtils {

	public static void init(MyApplication application) {
	}
}
