/*
 * Checks external storage state and writes text files, as UTF-8, into cache folders.
 */
package com.evmeria.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * External storage checks and the cache files kept there.
 */
public class SdCardCacheUtils {

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void writeStringToFile(String dir, String name, String content) throws IOException {
		File folder = new File(dir);
		// Creates the folder and any missing parents. An existing folder is fine.
		folder.mkdirs();
		// An existing file of that name is overwritten.
		FileOutputStream out = new FileOutputStream(new File(folder, name));
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			// The stream closes even when the write throws, and the exception still reaches the
			// caller.
			out.close();
		}
	}
}
