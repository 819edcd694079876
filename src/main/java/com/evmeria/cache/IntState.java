/*
 * Holds a height and a width as global static ints, which can be set directly or through the
 * static accessors.
 */
package com.evmeria.cache;

public class IntState {
	public static int height;
	public static int width;

	public static int getHeight() {
		return height;
	}

	public static void setHeight(int height) {
		IntState.height = height;
	}

	public static int getWidth() {
		return width;
	}

	public static void setWidth(int width) {
		IntState.width = width;
	}

}
