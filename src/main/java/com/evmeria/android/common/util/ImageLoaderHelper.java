package com.evmeria.android.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.b.a.a.c_2;
import com.b.a.a_2;

public class ImageLoaderHelper {

	public static String defaultCacheName;

	private ImageLoaderHelper() {
	}

	private static a_2 instance;
	private static Object lock = new Object();


	public static a_2 getInstance(final Context context) {
		return initInstance(context, defaultCacheName, null);
	}

	/**
	 * Only the first call creates the shared instance. Later calls return it unchanged and ignore
	 * cacheName and options.
	 */
	public static a_2 initInstance(final Context context, String cacheName, c_2 options) {
		synchronized (lock) {
			if (instance == null) {
				instance = new a_2(context);
				if (options != null)instance.a(options);
				if (!TextUtils.isEmpty(cacheName))
					instance.a(new com.b.a.a.d(context, cacheName));
				else{
					// A null or empty cacheName falls back to defaultCacheName, so that field must
					// be set before the first call.
					instance.a(new com.b.a.a.d(context, defaultCacheName));
				}
			}
		}
		return instance;
	}

	/**
	 * @param context
	 *            上下文
	 * @param loadingResId
	 *            加载中显示的图片资源的ID，如果为0,（即小于0）则不显示
	 * @param emptyResId
	 *            图片为空时显示的图片资源的ID，如果为0,（即小于0）则不显示
	 * @param listener
	 *            监听者，注册到全局实例上
	 */
	public static c_2 createOptions(final Context context, int loadingResId, int emptyResId, com.b.a.a.b.d listener) {
		c_2 options = new c_2();
		// Resource IDs of zero or below are skipped and leave that drawable unset.
		if (loadingResId > 0) {
			options.a(context.getResources().getDrawable(loadingResId));
		}
		if (emptyResId > 0){
			options.b(context.getResources().getDrawable(emptyResId));
		}
		// The listener goes onto the shared instance, not onto the returned options; an instance not
		// yet initialised is created here with defaultCacheName.
		if (listener != null)
			getInstance(context).a(listener);
		return options;
	}
}
