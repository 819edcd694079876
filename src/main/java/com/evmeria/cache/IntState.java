package com.evmeria.cache;

/**
 * Static fields shared across the whole process. Setters and direct field access touch the same
 * values.
 */
public class IntState {
	public static int value;
	public static int count;

	public static int getValue() {
		return value;
	}

	public static void setValue(int value) {
		IntState.value = value;
	}

	public static int getCount() {
		return count;
	}

	public static void setCount(int count) {
		IntState.count = count;
	}

}
