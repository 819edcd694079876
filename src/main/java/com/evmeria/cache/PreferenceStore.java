/*
 * Static wrapper over one private SharedPreferences file named "Data", together with the key names
 * and time constants used with it. The file is opened in the static initializer through
 * MyApplication.getInstance(), so the application instance must exist before this class is first
 * used. init can rebind the wrapper to another context's preferences. Each put opens its own
 * editor and calls commit, which writes synchronously; the success result is discarded.
 */
package com.evmeria.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evmeria.android.core.MyApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * Shared Preferences 管理类
 * 
 */
public class PreferenceStore {

	/**
	 * The L suffix keeps the arithmetic in long: 30 days is 2,592,000,000 ms, which is more than
	 * int can hold.
	 */
	public final static long thirtyDaysMillis = 30L * 24 * 60 * 60 * 1000;
	/**
	 * 86,400,000 ms.
	 */
	public final static long oneDayMillis = 24L * 60 * 60 * 1000;
	public final static long maxLongValue = Long.MAX_VALUE;

	/** 下载历史记录 **/
	public static final String downloadHistoryKey = "download_history_key";

	/** 缓存大小 **/
	public static final String cacheSizeKey = "cache_size";

	/** 软件升级，软提示周期 **/
	public static final String softUserPeriodKey = "soft_user_period_key";

	/** 软件缓存周期 **/
	public static final String cachePeriodKey = "cache_period_key";

	/** 收费提示 **/
	public static final String chargeTipsKey = "charge_tips";

	public static final String adQeKey = "ad_qe";

	public static final String adWeixinKey = "ad_weixin";

	/** 移动引导 **/
	public static final String movableGuideKey = "movable_guide_key";

	/** http请求的URL **/
	public static final String httpUrlKey = "http_url_key";
	
	
	public static final String authCacheTimeKey = "auth_cache_time";//认证缓存时间

	/** 反馈时间 */
	public static final String timeFeedbackKey = "time_feedback_key";
	/** 公告时间 */
	public static final String timeNoticeKey = "time_notice_key";
	/** 通知时间 */
	public static final String timeNotificationKey = "time_notification_key";
	/** 新活动时间 */
	public static final String timeNewActivityKey = "time_newActivity_key";

	/** 版本号 **/
	public static final String appVersion = "3.0.0816010";

	private static SharedPreferences preferences;

	static {
		// Runs the first time any member of the class is touched, including a constant-free call
		// such as getLong.
		preferences = MyApplication.getInstance().getSharedPreferences("Data",Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// Replaces the instance for all later calls; reads and writes made before this went to the
		// application's preferences.
		preferences = context.getSharedPreferences("Data", Context.MODE_PRIVATE);
	}

	public static boolean contains(String key) {
		return preferences.contains(key);
	}

	public static String getString(String key, String valueDefault) {
		return preferences.getString(key, valueDefault);
	}

	public static void putString(String key, String value) {
		Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static int getInt(String key, int valueDefault) {
		return preferences.getInt(key, valueDefault);
	}

	public static void putInt(String key, int value) {
		Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static long getLong(String key, long valueDefault) {
		return preferences.getLong(key, valueDefault);
	}

	public static void putLong(String key, long value) {
		Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static boolean getBoolean(String key, boolean valueDefault) {
		return preferences.getBoolean(key, valueDefault);
	}

	public static void putBoolean(String key, boolean value) {
		Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Every entry is stored as a string in a single editor and committed once, so all of them are
	 * written together.
	 */
	public static void putAll(HashMap<String, String> map) {
		Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
		Editor editor = preferences.edit();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

}
