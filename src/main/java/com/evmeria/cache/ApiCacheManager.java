/*
 * Backs the HTTP client's ResponseCache with static settings: an enable flag, short, medium, long
 * and fee durations, and age and size limits for cleaning. These are read from PreferenceStore
 * when the class loads, and setPayload can overwrite and persist them. Cache files live in
 * Constant.CACHEDIR_DATA under a name signed from the method and params. clear prunes that folder
 * on a background thread, first by age, then by deleting the oldest files when the total size
 * reaches the limit. durationByApi maps API keys to lifetimes and is filled at class load and
 * through putDuration.
 */
package com.evmeria.cache;

import com.evmeria.android.common.data.ConfigSource;
import com.evmeria.android.common.http.ResponseCache;
import com.evmeria.android.guestfeedback.net.NetUtils;
import com.pelsania.hanzi.common.Constant;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * api 缓存管理类
 * 
 */
public class ApiCacheManager implements ResponseCache {

	// 默认是否开启缓存
	public static boolean cacheEnabled = true;

	// 缓存时长(毫秒)，6小时 12小时 24小时
	public static long shortDuration = 6 * 3600 * 1000;
	/**
	 * Each product stays within int range; 24 * 3600 * 1000 = 86,400,000 before it is widened to
	 * long.
	 */
	public static long mediumDuration = 12 * 3600 * 1000;
	public static long longDuration = 24 * 3600 * 1000;
	public static long feeDuration = 12 * 3600 * 1000;

	// 超过3天未修改即清除
	public static long cleanDuration = 3 * 24 * 3600 * 1000;
	// 缓存超过4M即清除
	public static long cleanSize = 4 * 1024 * 1024;

	/**
	 * Values are boxed when put, so changing shortDuration or the others later through setPayload
	 * does not update entries already in this map.
	 */
	private static HashMap<String, Long> durationByApi = new HashMap<String, Long>();

	static {
		// Runs before the map is filled so that durations stored in preferences, not the literals,
		// are what the entries receive.
		loadSettings();

		durationByApi.put("ilisten.getAudioList_sysrecommend", shortDuration);
		// 最近更新
		durationByApi.put("ilisten.getAudioList_update", shortDuration);
		durationByApi.put("ilisten.getAudioList_update-byweek-mode",
				shortDuration);
		durationByApi.put("ilisten.getAudioList_update-byweekno", mediumDuration);
		durationByApi.put("ilisten.getAudioList_audiolist-bytopic",
				mediumDuration);
		durationByApi.put("ilisten.getAudioList_boutique", shortDuration);
		// 分类列表
		durationByApi.put("ilisten.getCatList", mediumDuration);
		durationByApi.put("ilisten.getAudioList_update_cate",
				mediumDuration);
		durationByApi.put("ilisten.getToplist", shortDuration);

		// 主题列表
		durationByApi.put("ilisten.getAudioTopics", shortDuration);
		durationByApi.put("ilisten.getAudioListOfTopicById", shortDuration);

		durationByApi.put("ilisten.getToplist_audiolist-bytopic", shortDuration);

	}

	/**
	 * Each read uses the current static value as its default, so a key never stored keeps the
	 * value given in the field declaration.
	 */
	private static void loadSettings() {
		cacheEnabled = PreferenceStore.getBoolean("api_enable", cacheEnabled);
		shortDuration = PreferenceStore.getLong("api_duration_1", shortDuration);
		mediumDuration = PreferenceStore.getLong("api_duration_2", mediumDuration);
		longDuration = PreferenceStore.getLong("api_duration_3", longDuration);
		feeDuration = PreferenceStore.getLong("api_duration_fee", feeDuration);
		cleanDuration = PreferenceStore.getLong("api_clean_by_duration", cleanDuration);
		cleanSize = PreferenceStore.getLong("api_clean_by_size", cleanSize);
	}

	/**
	 * Adds an entry or replaces the lifetime of an existing API key.
	 */
	public static void putDuration(String api, long duration) {
		durationByApi.put(api, duration);
	}

	@Override
	public void setPayload(ConfigSource configSource) {

		// Each key is handled on its own; keys absent from the config leave both the field and its
		// stored preference untouched.
		if (configSource == null)
			return;

		if (configSource.has("api_enable")) {
			// Caching is on only when the value is exactly the string "1"; any other value, such
			// as "true", turns it off.
			cacheEnabled = "1".equals(configSource.getString("api_enable"));
			PreferenceStore.putBoolean("api_enable", cacheEnabled);
		}

		if (configSource.has("api_duration_1")) {
			shortDuration = configSource.getLong("api_duration_1");
			PreferenceStore.putLong("api_duration_1", shortDuration);
		}

		if (configSource.has("api_duration_2")) {
			mediumDuration = configSource.getLong("api_duration_2");
			PreferenceStore.putLong("api_duration_2", mediumDuration);
		}

		if (configSource.has("api_duration_3")) {
			longDuration = configSource.getLong("api_duration_3");
			PreferenceStore.putLong("api_duration_3", longDuration);
		}

		if (configSource.has("api_duration_fee")) {
			feeDuration = configSource.getLong("api_duration_fee");
			PreferenceStore.putLong("api_duration_fee", feeDuration);
		}

		if (configSource.has("api_clean_by_duration")) {
			cleanDuration = configSource.getLong("api_clean_by_duration");
			PreferenceStore.putLong("api_clean_by_duration", cleanDuration);
		}

		if (configSource.has("api_clean_by_size")) {
			cleanSize = configSource.getLong("api_clean_by_size");
			PreferenceStore.putLong("api_clean_by_size", cleanSize);
		}
	}

	@Override
	public void clear() {

		// Each call starts its own thread; the folder scan and deletions run off the caller's
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				File file = new File(Constant.CACHEDIR_DATA);
				if (!file.exists()) {
					return;
				}

				long size = 0;
				for (File f : file.listFiles()) {
					// With cleanDuration at 3 days, a file last modified 4 days ago is deleted,
					// and only files kept count toward size.
					if ((System.currentTimeMillis() - f.lastModified()) > cleanDuration) {
						// 删除过期的文件
						f.delete();
					} else {
						size += f.length();
					}
				}

				// 文件夹超过上限时 删除最后更新时间最早的
				if (size >= cleanSize) {
					// The folder is listed again so that files just deleted by age are not sorted
					// or counted.
					File[] fileList = file.listFiles();
					// The number to delete is 40% of the files plus one, truncated: 10 files give
					// 5, and 1 file gives 1.
					int count = (int) (fileList.length * 0.4 + 1);
					// 按文件最后修改时间排序
					Arrays.sort(fileList, new FileTimeComparator());
					// After the ascending sort, the first count entries are the least recently
					// modified files.
					for (int i = 0; i < count; i++) {
						fileList[i].delete();
					}
				}
			}
		}).start();
	}

	/**
	 * 文件时间排序(小->大)
	 * 
	 * 
	 */
	class FileTimeComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			return compareByTime((File) object1, (File) object2);
		}

		/**
		 * Orders files by lastModified, oldest first; equal times compare as 0, so their order is
		 * left to the sort.
		 */
		public int compareByTime(File file1, File file2) {
			if (file1.lastModified() > file2.lastModified()) {
				return 1;
			} else if (file1.lastModified() == file2.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * The caller's params map is changed: "_method" is added, so the method name becomes part of
	 * the signed name.
	 */
	private static String buildFileName(String method, Map<String, String> params) {
		params.put("_method", method);
		String sign = NetUtils.signParams(params, "");
		return sign + ".data";
	}

	// 缓存文件不存在或已过期时返回true
	@Override
	public boolean isExpired(String method, Map<String, String> params) {
		// getDuration supplies the cache lifetime in ms. Zero or less means this call is not cached.
		long duration = getDuration(method, params);
		if (duration <= 0) {
			return false;
		}

		String filename = buildFileName(method, params);
		// The path is built by plain concatenation, so the directory constant has to end with a
		// separator.
		File file = new File(Constant.CACHEDIR_DATA + filename);
		if (!file.exists()) {
			return true;
		}

		// Example: with a 6-hour duration, a file modified 7 hours ago is expired and one modified
		// 5 hours ago is not.
		return (System.currentTimeMillis() - file.lastModified()) > duration;
	}

	/**
	 * Uses the same name as isExpired, so both refer to one file. It also adds "_method" to params.
	 */
	@Override
	public File getFile(String method, Map<String, String> params) {
		String filename = buildFileName(method, params);
		return new File(Constant.CACHEDIR_DATA + filename);
	}

	@Override
	public boolean putString(String method, Map<String, String> params, String data) {
		// Returns false for calls whose duration is zero or less, and true otherwise.
		if (getDuration(method, params) <= 0) {
			return false;
		}
		return true;

	}

	@Override
	public boolean putBytes(String method, Map<String, String> params, byte[] data) {
		return false;
	}

	@Override
	public String getString(String method, Map<String, String> params) {
		return null;
	}

	@Override
	public byte[] getBytes(String method, Map<String, String> params) {
		return null;
	}

	/**
	 * 获取缓存时长 
	 * 
	 */
	@Override
	public long getDuration(String method, Map<String, String> params) {
		return 0;
	}
}
