/*
 * Looks up an image first in an in-memory map, then in a file named after the URL's hash, and
 * finally downloads it on a new thread. The download is saved to that file and then decoded. The
 * map is shared with the worker threads under its own lock, and callbacks are posted to the main
 * thread.
 */
package com.evmeria.android.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.evnotor.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images from the network in the background and keeps them in memory and in a cache folder.
 */
public class AsyncImageLoader {

	public interface Callback {
		void onImageLoaded(Drawable drawable, String imageUrl, String extra);
	}

	/**
	 * Keyed by image URL. Entries are only added, never removed here.
	 */
	private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();

	/**
	 * Bound to the main looper, so callbacks can touch views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Gives the image at once when it is cached; otherwise returns null and hands it to the
	 * callback on the main thread once loaded.
	 */
	public Drawable loadDrawable(final String cacheDir, final String imageUrl, final Callback callback,
			final String extra) {
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				return imageCache.get(imageUrl);
			}
		}
		// The file name is the decimal hashCode of the URL, so it can be negative, e.g.
		// "-1234567".
		final File file = new File(cacheDir, String.valueOf(imageUrl.hashCode()));
		if (file.exists()) {
			Drawable drawable = Drawable.createFromPath(file.getPath());
			// A file that fails to decode falls through to a fresh download, which overwrites it.
			if (drawable != null) {
				synchronized (imageCache) {
					imageCache.put(imageUrl, drawable);
				}
				return drawable;
			}
		}
		// Every miss starts its own thread, so two calls for the same URL both download it.
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = load(imageUrl, file);
				// On failure the callback is never called, and the caller keeps the null it got.
				if (drawable == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, drawable);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(drawable, imageUrl, extra);
					}
				});
			}
		}.start();
		return null;
	}

	/**
	 * Copies the response into the cache file and then decodes that file. Any exception, including
	 * a bad URL or a write error, gives null.
	 */
	private static Drawable load(String imageUrl, File file) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			// Only the connect timeout is set, at 10 seconds.
			connection.setConnectTimeout(10000);
			InputStream in = connection.getInputStream();
			// The cache folder is created on the first download.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			IoUtils.copyStream(in, out, null);
			out.close();
			in.close();
			return Drawable.createFromPath(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
