/*
 * Holds a parsed JSON response as a ConfigSource for an object or as a list for an array.
 * parseArray and parseObject each replace only their own field, so one instance can hold both.
 * hasData reports true if either one has content.
 */
package com.evmeria.android.common.http;

import com.evmeria.android.common.data.ConfigSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包裹http返回的json数据
 * 有相应的解析方法可复写
 */
public class JsonPayloadImpl implements JsonPayload {

	private ConfigSource jsonObject;
	private List<Object> items;

	@Override
	public List<Object> getItems() {
		return items;
	}

	public void setItems(List<Object> items) {
		this.items = items;
	}

	@Override
	public ConfigSource getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(ConfigSource jsonObject) {
		this.jsonObject = jsonObject;
	}

	@Override
	public boolean hasData() {
		return (jsonObject != null && jsonObject.hasData()) || (items != null && items.size() > 0);
	}

	@Override
	public void parseArray(JSONArray jsonArray) throws JSONException {
		// A new list replaces any earlier one. Elements that are neither an array nor an object
		// are dropped at this top level, while parseList keeps them.
		items = new ArrayList<Object>();
		int len = jsonArray.length();
		for (int i = 0; i < len; ++i) {
			if (jsonArray.optJSONArray(i) != null) {
				items.add(parseList(jsonArray.optJSONArray(i)));
			} else if (jsonArray.optJSONObject(i) != null) {
				items.add(new ConfigSource(jsonArray.optJSONObject(i)));
			}

		}
	}

	@Override
	public void parseObject(JSONObject jsonObject) throws JSONException {
		this.jsonObject = new ConfigSource(jsonObject);
	}
	
	
	/**
	 * Recursively turns nested arrays into lists and objects into ConfigSource, keeping other
	 * values. For example, [1,{"a":2},[3]] becomes [1, ConfigSource, [3]].
	 */
	private List<Object> parseList(JSONArray jsonArray) {
		List<Object> items = new ArrayList<Object>();
		int len = jsonArray.length();
		for (int i = 0; i < len; ++i) {

			 if (jsonArray.optJSONArray(i) != null) {
				 items.add(parseList(jsonArray.optJSONArray(i)));
			 } else if (jsonArray.optJSONObject(i) != null) {
				 items.add(new ConfigSource(jsonArray.optJSONObject(i)));
			 } else {
				 items.add(jsonArray.opt(i));
			 }
		}
		
		return items;
	}
}
