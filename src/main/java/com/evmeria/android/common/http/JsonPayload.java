/*
 * Contract for holding parsed JSON response data, as one JSON object or a list of items from an
 * array.
 */
package com.evmeria.android.common.http;

import com.evmeria.android.common.data.ConfigSource;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包裹http返回的json数据
 * 有相应的解析方法可复写
 */
public interface JsonPayload {

	public List<Object> getItems();

	public ConfigSource getJsonObject();

	public boolean hasData();

	public void parseArray(JSONArray jsonArray) throws JSONException;

	public void parseObject(JSONObject jsonObject) throws JSONException;
}
