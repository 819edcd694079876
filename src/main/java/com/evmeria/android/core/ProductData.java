/*
 * Holds the result of a product query. A JsonSource is filled through loadArray or loadObject, and
 * the class exposes its record, its items and whether it has data. It also keeps a trimmed query
 * string and a public status, which isNormal compares against NORMAL.
 */
package com.evmeria.android.core;

import com.evmeria.android.common.data.ConfigSource;
import com.evmeria.android.json.JsonPayload;
import com.evmeria.android.utils.ApiClient;
import com.evmeria.android.utils.JsonSource;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductData {
  private JsonSource dataSource;

  private String query;

  public ProductData() {
    // Status starts as NORMAL until a caller assigns another value.
    status = ApiClient.ResponseStatus.NORMAL;
    dataSource = new JsonPayload();
  }

  public ConfigSource getInfo() {
    return dataSource.getRecord();
  }

  public List<Object> getItems() {
    return dataSource.getItems();
  }

  public String getQuery() {
    return query;
  }

  public void setQuery(String keyword) {
    // A null keyword is ignored, so the previous query is kept. Other keywords are stored trimmed.
    if (keyword != null)
      query = keyword.trim();
  }

  public boolean hasResult() {
    return dataSource.hasData();
  }

  public boolean isNormal() {
    return status == ApiClient.ResponseStatus.NORMAL;
  }

  public void loadArray(JSONArray data) throws JSONException {
    dataSource.parseArray(data);
  }

  public void loadObject(JSONObject data) throws JSONException {
    dataSource.parseObject(data);
  }

  /**
   * Public and assigned by callers. isNormal reads it.
   */
  public ApiClient.ResponseStatus status;
}
