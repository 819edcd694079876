/*
 * Lazily creates one shared c_2 under a lock and returns it; both getInstance forms behave the
 * same, and the Context argument is not used.
 */
package com.evmeria.android.common.util;

import android.content.Context;

import com.b.a.c_2;

public class InstanceHolder {
	
	private static c_2 instance;
	private static Object lock = new Object();
	
	private InstanceHolder() {}
	
	public static c_2 getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new c_2();
			}
		}
		return instance;
	}
	
	public static c_2 getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new c_2();
			}
		}
		return instance;
	}
	
}
