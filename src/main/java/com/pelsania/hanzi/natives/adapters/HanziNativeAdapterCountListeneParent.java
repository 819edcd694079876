package com.pelsania.hanzi.natives.adapters;

/**
 * Holds two public flags, isSendShow and isSendClick, both initially true.
 */
public class HanziNativeAdapterCountListeneParent {
	public boolean isSendShow=true;
	public boolean isSendClick=true;
}
