/*
 * Thin static wrappers over android.util.Base64, with the flags passed through unchanged. Decoding
 * is offered from both a String and raw bytes.
 */
package com.evmeria.android.common.util;

import android.util.Base64;

/**
 * Base64 with android.util.Base64 flags; encode gives the text form.
 */
public class Base64Util {

	public static String encode(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}

	public static byte[] decode(String str, int flags) {
		return Base64.decode(str, flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return Base64.decode(input, flags);
	}
}
