/*
 * Computes MD5 hashes as lowercase hex strings for files, strings and byte arrays. String and byte
 * hashes share one static digest, guarded by the class lock through the synchronized methods,
 * while fileMd5 gets a fresh digest on each call. Every result goes through toHex, which writes
 * two hex chars per byte.
 */
package com.evmeria.android.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5生成
 */
public class Md5Utils {

	protected static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
			'e', 'f' };
	/**
	 * Left null if MD5 cannot be obtained; initDigest tries again on each md5 and checkMd5 call.
	 */
	protected static MessageDigest digest = null;

	static {
		initDigest();
	}

	private static void initDigest() {
		if (digest == null) {
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException n) {
			}
		}
	}

	/**
	 * Returns an empty string if MD5 cannot be obtained. Reads the file in 2048-byte blocks, and
	 * an IOException from opening or reading goes to the caller.
	 */
	public static String fileMd5(File cacheFile) throws IOException {
		MessageDigest bgMessageDigest = null;
		String strResult = "";
		try {
			bgMessageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		if (bgMessageDigest == null) {
			return strResult;
		}

		InputStream inputStream = new FileInputStream(cacheFile);

		byte[] buffer = new byte[2048];

		int numRead = 0;

		while ((numRead = inputStream.read(buffer)) > 0) {
			bgMessageDigest.update(buffer, 0, numRead);
		}
		inputStream.close();
		strResult =  toHex(bgMessageDigest.digest());
		bgMessageDigest.reset();
		System.gc();
		return strResult;
	}

	/**
	 * 取得一个字符串的Md5校验码
	 * 
	 * @param data
	 *            字符串
	 * @return Md5校验码
	 */
	public static synchronized String md5(String data) {
		initDigest();
		// getBytes() uses the platform default charset, so the hash of non-ASCII text depends on
		// it.
		return md5(data.getBytes());
	}

	/**
	 * 取得一个数据块的Md5校验码
	 * 
	 * @param data
	 *            数据块
	 * @return Md5校验码
	 */
	public static synchronized String md5(byte[] data) {
		initDigest();
		digest.update(data);
		// digest() also resets the shared digest, so the next call starts from an empty state.
		return toHex(digest.digest());
	}

	private static String toHex(byte[] buffer) {
		return toHex(buffer, 0, buffer.length);
	}

	private static String toHex(byte[] buffer, int start, int len) {
		StringBuffer sb = new StringBuffer(len * 2);
		int end = start + len;
		for (int i = start; i < end; i++) {
			appendHex(buffer[i], sb);
		}
		return sb.toString();
	}

	private static void appendHex(byte d, StringBuffer sb) {
		// Example: byte 0xAB (-85) gives h = 0xA and l = 0xB and appends "ab"; the masks keep sign
		// extension from producing a negative index.
		int h = (d & 0xf0) >> 4;
		int l = d & 0xf;
		sb.append(hexDigits[h]);
		sb.append(hexDigits[l]);
	}

	public static synchronized boolean checkMd5(String url, String md5) {
		initDigest();
		String nowMd5 = md5(url);
		// The comparison is case-sensitive against the lowercase hex form, so an uppercase md5
		// fails; a null md5 returns false.
		if (nowMd5.equals(md5)) {
			return true;
		} else {
			return false;
		}
	}
}
