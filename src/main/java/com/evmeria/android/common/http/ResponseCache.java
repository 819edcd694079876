/*
 * Caches HTTP responses as strings, bytes or files. Each entry is identified by both the URL and
 * the POST body map, and has its own expiry and duration.
 */
package com.evmeria.android.common.http;

import com.evmeria.android.common.data.ConfigSource;

import java.io.File;
import java.util.Map;

/**
 * HTTP响应缓存器
 */
public interface ResponseCache {

	public abstract boolean isExpired(String url, Map<String, String> postBody);

	public abstract File getFile(String url, Map<String, String> postBody);

	public abstract boolean putString(String url, Map<String, String> postBody, String data);

	public abstract boolean putBytes(String url, Map<String, String> postBody, byte[] data);

	public abstract String getString(String url, Map<String, String> postBody);

	public abstract byte[] getBytes(String url, Map<String, String> postBody);

	public abstract void clear();

	/**
	 * 获取缓存时长
	 */
	public abstract long getDuration(String url, Map<String, String> postBody);

	public abstract void setPayload(ConfigSource payload);

}
