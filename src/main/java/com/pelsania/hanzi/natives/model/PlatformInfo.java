/*
 * Plain holder for two adapter class names and a platform type.
 */
package com.pelsania.hanzi.natives.model;

public class PlatformInfo {

	public String nativeSdkAdapterClass = "";
	public String nativeApiAdapterClass = "";
	public int nativePlatformType = 0;
}
