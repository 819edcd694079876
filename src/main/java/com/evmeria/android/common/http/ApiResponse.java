/*
 * Holds one API result: a status that stays NORMAL unless changed, the raw body and its decrypted
 * content (both trimmed), the parsed JSON payload, and the time it was fetched or cached.
 * isSuccess looks only at status, while isValid asks the payload whether parsing produced data.
 */
package com.evmeria.android.common.http;

import com.evmeria.android.common.data.ConfigSource;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	public ResultCode status = ResultCode.NORMAL;
	
	private JsonPayload data = new JsonPayloadImpl();
	private String content;
	private String rawResponse;
	private long timestamp;
	
	public boolean isValid() {
		return data.hasData();
	}

	public List<Object> getList() {
		return data.getItems();
	}

	public ConfigSource getObject() {
		return data.getJsonObject();
	}
	
	public void parseObject(JSONObject jsonObject) throws JSONException {
		data.parseObject(jsonObject);
	}

	public void parseArray(JSONArray jsonArr) throws JSONException {
		data.parseArray(jsonArr);
	}
	
	public String getContent() {
		return content;
	}

 public String getRawResponse()
  {
    return this.rawResponse;
  }

	/**
	 * Null is ignored and the previous value is kept.
	 */
	public void setContent(String content) {
		if(content != null) {
			this.content = content.trim();
		} 
	}
	
  public void setRawResponse(String rawResponse)
  {
    if (rawResponse != null) {
      this.rawResponse = rawResponse.trim();
    }
  }
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * A timestamp of zero or less, which is the default, gives the current time instead.
	 */
	public Date getDate() {
		return this.timestamp > 0 ? new Date(this.timestamp) : new Date();
	}
	
	public boolean isSuccess() {
		return status == ResultCode.NORMAL;
	}
}
