/*
 * Lets ApiClient fill a reply holder from either JSON shape. parseArray fills getItems and
 * parseObject fills getRecord, and hasData tells whether anything usable came back.
 */
package com.evmeria.android.utils;

import com.evmeria.android.common.data.ConfigSource;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the data of an ApiClient reply: a parsed array in getItems, a parsed object in getRecord.
 */
public interface JsonSource {

	public List<Object> getItems();

	public ConfigSource getRecord();

	public boolean hasData();

	public void parseArray(JSONArray jsonArray) throws JSONException;

	public void parseObject(JSONObject jsonObject) throws JSONException;
}
