/*
 * Wraps one parsed JSON object so callers read values without handling JSONException. get runs
 * each value through convert, which turns nested objects into ConfigSource and arrays into lists,
 * recursively. No org.json type other than the wrapped one leaves this class.
 */
package com.evmeria.android.common.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One JSON object of a server reply. Nested objects come back as ConfigSource and arrays as
 * List&lt;Object&gt;; a missing key gives null, and no getter throws.
 */
public class ConfigSource {

	private JSONObject jsonObject;

	public ConfigSource(JSONObject jsonObject) {
		// A null object becomes an empty one, so every getter works and hasData gives false.
		this.jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
	}

	public boolean hasData() {
		return jsonObject.length() > 0;
	}

	public boolean has(String key) {
		return jsonObject.has(key);
	}

	public Object get(String key) {
		return convert(jsonObject.opt(key));
	}

	public String getString(String key) {
		// isNull is true both for a missing key and for JSON null, so both give null here rather
		// than the empty string optString would give.
		return jsonObject.isNull(key) ? null : jsonObject.optString(key);
	}

	public String getValue(String key) {
		return getString(key);
	}

	public long getLong(String key) {
		// optLong gives 0 when the key is missing or its value is not a number.
		return jsonObject.optLong(key);
	}

	private static Object convert(Object value) {
		if (value instanceof JSONObject) {
			return new ConfigSource((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.opt(i)));
			}
			return list;
		}
		// Recursion handles any depth. For example, [{"a":1}, null] becomes a list of one
		// ConfigSource and one null.
		return value == JSONObject.NULL ? null : value;
	}
}
