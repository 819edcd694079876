/*
 * Holds static values the whole app reads. The flags are set by background work and read by
 * screens on resume, and the paths and fonts are fixed when the class loads.
 */
package com.pelsania.hanzi.common;

import android.graphics.Typeface;
import android.os.Environment;

/**
 * App-wide flags, cache folders and fonts.
 */
public class Constant {

	/** Set when the server has a newer version; the next screen to resume offers it. */
	public static boolean isUpdateAPK = false;

	/** Set when a new server message is stored; the next screen to resume shows it. */
	public static boolean isPushMsg = false;

	/**
	 * Computed once, when the class loads, from the external storage root.
	 */
	public static String CACHEDIR = Environment.getExternalStorageDirectory() + "/hanzi/cache/";

	/**
	 * A subfolder of CACHEDIR, so it always ends with "/".
	 */
	public static String CACHEDIR_DATA = CACHEDIR + "data/";

	/** The characters' font: the platform's serif face. */
	public static Typeface FONT_KAITI = Typeface.SERIF;

	/** The pinyin's font: the platform's sans-serif face. */
	public static Typeface FONT_HEITI = Typeface.SANS_SERIF;
}
