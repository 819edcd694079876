/*
 * Builds signed, Base64-wrapped API requests and runs them either blocking or on background
 * threads, with an optional response cache in front. All configuration lives in static fields set
 * by the constructor or configure, so every instance shares one token handler, cache, common
 * parameter map, endpoint pair and the two API name lists. A request passes through buildParams
 * (common params, then call params, then token), then buildRequest (a GET with a q query parameter
 * for names in httpGetApis, otherwise a POST to postApi), then HttpBase.requestDirect or
 * requestTagged. Results reach callers through a Handler and an ApiCallback, and token-invalid
 * results are routed to TokenHandler.onTokenInvalid.
 */
package com.evmeria.android.common.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.evmeria.android.common.util.Base64Util;
import com.evmeria.android.common.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient extends HttpBase {
	public static String TAG = "HttpTools";

	/**
	 * Default endpoints. The constructor, configure or setApis replace them, and buildRequest and
	 * HttpBase.statKeyPrefix read them.
	 */
	public static String postApi = "http://api.example/api.php";
	public static String getApi = "http://newapi.example/api.php";

	private static TokenHandler tokenHandler;
	private static ResponseCache cacheInterface;
	/**
	 * Merged into every request first, so per-call params with the same key override them. The
	 * caller's map is stored as given, not copied.
	 */
	private static HashMap<String, String> commonParams = new HashMap<String, String>();
	/**
	 * Method names (the url argument) that skip the cache in requestAsyncCached and requestCached
	 * and always go to the network.
	 */
	private static ArrayList<String> directApis = new ArrayList<String>();
	/**
	 * Method names sent as GET and signed without token, device_id and mode. Entries are only ever
	 * added, never removed.
	 */
	private static ArrayList<String> httpGetApis = new ArrayList<String>();

	/**
	 * Supplies the token that buildParams adds, and is notified when a response carries the
	 * token-invalid code.
	 */
	public interface TokenHandler {
		
		void onTokenInvalid();

		String getToken();
	}
	
	/**
	 * Every argument is checked before any static field is written, so a rejected call leaves the
	 * previous configuration in place. The two API name arrays may be null, which adds nothing.
	 */
	public ApiClient(String postApi, String getApi, HashMap<String, String> commonPramas, String[] directApis, String[] httpGetApis, String skey, TokenHandler httpToolsHandler, ResponseCache apiCacheInteface, Context context) {

		if (commonPramas == null) {
			throw new IllegalArgumentException("commonPramas is null");
		}

		if (StringUtils.isEmpty(postApi)) {
			throw new IllegalArgumentException("postApi is empty");
		}

		if (StringUtils.isEmpty(getApi)) {
			throw new IllegalArgumentException("getApi is empty");
		}

		if (StringUtils.isEmpty(skey)) {
			throw new IllegalArgumentException("skey is empty");
		}

		if (httpToolsHandler == null) {
			throw new IllegalArgumentException("httpToolsHandler is null");
		}

		if (apiCacheInteface == null) {
			throw new IllegalArgumentException("apiCacheInteface is null");
		}

		ApiClient.tokenHandler = httpToolsHandler;
		ApiClient.commonParams = commonPramas;
		ApiClient.cacheInterface = apiCacheInteface;
		ApiClient.postApi = postApi;
		ApiClient.getApi = getApi;

		super.init(skey, context);

		if (directApis != null) {
			for (String s : directApis) {
				ApiClient.directApis.add(s);
			}
		}
		
		if (httpGetApis != null) {
			for (String api : httpGetApis) {
				ApiClient.httpGetApis.add(api);
			}
		}
	}

	/**
	 * Same validation and static assignment as the constructor, for reconfiguring an existing
	 * instance. Names in the arrays are appended to the lists that already exist.
	 */
	public void configure(String postApi, String getApi,
			HashMap<String, String> commonPramas,String[] directApis, String[] httpGetApis, String skey,
			TokenHandler httpToolsHandler, ResponseCache apiCacheInteface, Context context) {
		if (commonPramas == null) {
			throw new IllegalArgumentException("commonPramas is null");
		}

		if (StringUtils.isEmpty(postApi)) {
			throw new IllegalArgumentException("postApi is empty");
		}

		if (StringUtils.isEmpty(getApi)) {
			throw new IllegalArgumentException("getApi is empty");
		}

		if (StringUtils.isEmpty(skey)) {
			throw new IllegalArgumentException("skey is empty");
		}

		if (httpToolsHandler == null) {
			throw new IllegalArgumentException("httpToolsHandler is null");
		}

		if (apiCacheInteface == null) {
			throw new IllegalArgumentException("apiCacheInteface is null");
		}

		ApiClient.tokenHandler = httpToolsHandler;
		ApiClient.commonParams = commonPramas;
		ApiClient.cacheInterface = apiCacheInteface;
		ApiClient.postApi = postApi;
		ApiClient.getApi = getApi;

		super.init(skey, context);

		if (directApis != null) {
			for (String s : directApis) {
				ApiClient.directApis.add(s);
			}
		}
		
		if (httpGetApis != null) {
			for (String api : httpGetApis) {
				ApiClient.httpGetApis.add(api);
			}
		}
	}

	/**
	 * Takes no validation, unlike the constructor. The new endpoints apply to requests built
	 * afterwards.
	 */
	public void setApis(String postApi, String getApi) {
		ApiClient.postApi = postApi;
		ApiClient.getApi = getApi;
	}

	/**
	 * Returns a sorted map holding the common params, then the call's params overriding them, then
	 * the handler's token under token. Example: common {mode=a}, params {mode=b, id=1} and token T
	 * give {id=1, mode=b, token=T}. Null params yield the common params plus the token. Key order
	 * is fixed, so signing sees the entries in sorted order.
	 */
	private TreeMap<String, String> buildParams(Map<String, String> params) {

		TreeMap<String, String> dataMap = new TreeMap<String, String>();
		// 添加默认参数
		dataMap.putAll(ApiClient.commonParams);

		if (params != null) {
			// 添加本次请求参数
			dataMap.putAll(params);
		}

		String token = tokenHandler.getToken();
		// A token the caller passes explicitly wins over the handler's token. An empty token adds
		// nothing.
		if (!StringUtils.isEmpty(token) && dataMap != null && !dataMap.containsKey("token")) {
			dataMap.put("token", token);
		}

		return dataMap;

	}

	/**
	 * Stores the raw body exactly as received, before decryption, and only for successful
	 * responses with a non-empty body. It returns false otherwise.
	 */
	private boolean writeCacheEntry(String url, Map<String, String> params, ApiResponse response) {
		boolean success = false;
		if (response != null && response.isSuccess() && !StringUtils.isEmpty(response.getRawResponse())) {
			success = ApiClient.cacheInterface.putString(url, params, response.getRawResponse());
		}

		return success;
	}

	/**
	 * Rebuilds a response from the cached raw body with the same decrypt-and-parse steps as
	 * HttpBase.request. It returns null on a miss, on empty decryption, on unparsable JSON, or on
	 * a body that starts with neither { nor [.
	 */
	private ApiResponse readCache(String url, Map<String, String> params) {
		String jsonString = ApiClient.cacheInterface.getString(url, params);
		if (StringUtils.isEmpty(jsonString)) {
			return null;
		}

		ApiResponse response = new ApiResponse();
		response.setRawResponse(jsonString);
		
		String decryptData = decrypt(jsonString);
		if (StringUtils.isEmpty(decryptData)) {
			return null;
			}

		response.setContent(decryptData);
		if (decryptData.startsWith("{")) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(decryptData);

				response.parseObject(obj);
			} catch (JSONException e) {
				return null;
			}

			//token inValid
			if (obj.optInt("code") == tokenInvalidCode) {
				ApiClient.tokenHandler.onTokenInvalid();
				response.status = ResultCode.ERROR_SERVER;
			}
		} else if (decryptData.startsWith("[")) {
			try {
				response.parseArray(new JSONArray(decryptData));
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}

		return response;
	}

	/**
	 * Blocks the calling thread on the network and never touches the cache. The timestamp is the
	 * moment the request completes.
	 */
	@Deprecated
	public ApiResponse requestSync(String url, Map<String, String> params) {

		HttpRequestBase request = buildRequest(url, buildParams(params));

		ApiResponse response = requestDirect(url, request);
		response.setTimestamp(System.currentTimeMillis());
		handleTokenInvalid(response);
		return response;
	}

	/**
	 * Runs buildParams, buildRequest and requestDirect on a new thread. The Handler is created on
	 * the calling thread, so that thread needs a Looper, and it receives the response there. With
	 * a null callback the request is fire-and-forget and its result is dropped.
	 */
	@SuppressLint("HandlerLeak")
	public void requestAsync(final String url, final Map<String, String> params, final ApiCallback callback) {

		if (callback != null) {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					// onFinish always comes before onSuccess or onError, including the error
					// paths.
					callback.onFinish();

					if (msg.obj == null) {
						callback.onError(ResultCode.ERROR_UNKNOWN, "error unknown(msg.obj null)");
						return;
					}

					ApiResponse response = ((ApiResponse) msg.obj);
					if (response == null) {
						callback.onError(ResultCode.ERROR_UNKNOWN, "error unknown(response null)");
						return;
					}

					response.setTimestamp(System.currentTimeMillis());
					if (response.isSuccess()) {
						callback.onSuccess(response);
					} else {
						// http tool handler
						handleTokenInvalid(response);
						callback.onError(response.status, "error unknown ");
					}
				}
			};

			new Thread(new Runnable() {
				@Override
				public void run() {
					TreeMap<String, String> dataMap = buildParams(params);
					HttpRequestBase request = buildRequest(url, dataMap);

					ApiResponse response = requestDirect(url, request);

					Message message = new Message();
					message.obj = response;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					TreeMap<String, String> dataMap = buildParams(params);
					HttpRequestBase request = buildRequest(url, dataMap);
					requestDirect(url, request);
				}
			}).start();
		}
	}

	/**
	 * Names in directApis go straight to the network. For other names, a successful cached
	 * response is delivered at once, and if isExpired says so, a further thread refetches it and
	 * rewrites the cache. A miss or a failed cache read fetches through requestTagged and caches
	 * the result.
	 */
	@SuppressLint("HandlerLeak")
	public void requestAsyncCached(final String url, final Map<String, String> params, final ApiCallback callback) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// The null check sits inside the handler, so the request and the caching still run
				// when no callback is given.
				if (callback == null) {
					return;
				}

				callback.onFinish();

				if (msg.obj == null) {
					callback.onError(ResultCode.ERROR_UNKNOWN, "error unknown(msg.obj null)");
					return;
				}

				ApiResponse response = ((ApiResponse) msg.obj);
				if (response == null) {
					callback.onError(ResultCode.ERROR_UNKNOWN, "error unknown(response null)");
					return;
				}

				if (response.isSuccess()) {
					callback.onSuccess(response);
				} else {
					// http tool handler
					handleTokenInvalid(response);
					callback.onError(response.status, "error unknown ");
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
			
				TreeMap<String, String> dataMap = buildParams(params);
				
				if (ApiClient.directApis.contains(url)) {
					HttpRequestBase request = buildRequest(url, dataMap);
					ApiResponse response = requestDirect(url, request);
					response.setTimestamp(System.currentTimeMillis());
					Message message = new Message();
					message.obj = response;
					handler.sendMessage(message);

					return;
				}

				ApiResponse response = readCache(url, dataMap);
				try {
					if (response != null && response.isSuccess()) {
						// A cached response is timestamped with its cache file's modification time
						// rather than the current time. Any exception here or in the fetch below
						// lands in the catch.
						response.setTimestamp(ApiClient.cacheInterface.getFile(url, dataMap).lastModified());
						if (ApiClient.cacheInterface.isExpired(url, dataMap)) {
							// The refresh result is only written to the cache. The caller already
							// has the older data and is not told about the new one.
							new Thread(new Runnable() {
								@Override
								public void run() {
									HttpRequestBase request = buildRequest(url, dataMap);
									ApiResponse response = requestDirect(url, request);
									handleTokenInvalid(response);
									writeCacheEntry(url, dataMap, response);
								}
							}).start();
						}

						Message message = new Message();
						message.obj = response;
						handler.sendMessage(message);
					} else {
						HttpRequestBase request = buildRequest(url, dataMap);
						// Tagged execution uses the shared HttpClientFactory clients instead of a
						// fresh DefaultHttpClient.
						response = requestTagged(url, request);
						response.setTimestamp(System.currentTimeMillis());
						// writeCacheEntry skips unsuccessful responses, so errors are never
						// cached.
						writeCacheEntry(url, dataMap, response);
						Message message = new Message();
						message.obj = response;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					if (callback != null) {
						// The message carries no obj, so the handler reports ERROR_UNKNOWN after
						// onFinish. The handler never reads what.
						Message message = new Message();
						message.what = -1;
						handler.sendMessage(message);
					}
				}
			}
		}).start();
	}

	/**
	 * Blocking form of requestAsyncCached that returns the response directly. Any exception in the
	 * cache path becomes an empty response with status ERROR_UNKNOWN.
	 */
	@Deprecated
	public ApiResponse requestCached(final String url, final Map<String, String> params) {
		final TreeMap<String, String> dataMap = buildParams(params);
		HttpRequestBase request = null;
		ApiResponse response = null;
		if (ApiClient.directApis.contains(url)) {
			request = buildRequest(url, dataMap);
			response = requestDirect(url, request);
			handleTokenInvalid(response);
			response.setTimestamp(System.currentTimeMillis());
			return response;
		}

		response = readCache(url, dataMap);
		try {
			if (response != null && response.isSuccess()) {
				// Stale data is still returned now. Only the background thread refreshes the
				// stored copy.
				if (ApiClient.cacheInterface.isExpired(url, dataMap)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Log.d("http-requestToParse", "cache out of date");
							HttpRequestBase request = buildRequest(url, dataMap);

							ApiResponse response = requestDirect(url, request);
							writeCacheEntry(url, dataMap, response);
						}
					}).start();
				}
				Log.d("http-requestToParse", "cache data ok");
				response.setTimestamp(ApiClient.cacheInterface.getFile(url, dataMap).lastModified());
				handleTokenInvalid(response);
				return response;
			} else {
				Log.d("http-requestToParse", "cache no data");
				request = buildRequest(url, dataMap);
				response = requestTagged(url, request);
				response.setTimestamp(System.currentTimeMillis());
				writeCacheEntry(url, dataMap, response);
				handleTokenInvalid(response);
				return response;
			}
		} catch (Exception e) {
			response = new ApiResponse();
			response.status = ResultCode.ERROR_UNKNOWN;
			return response;
		}
	}

	/**
	 * Returns the server reply as an int when StringUtils.isDigits accepts it, 1 for any other
	 * non-empty reply, and -1 when the upload failed or returned nothing. Example: a reply of 0
	 * gives 0, and a reply of ok gives 1.
	 */
	public int uploadLog(Map<String, String> dataMap, File file, String url) {

		String result = super.uploadMultipart(dataMap, file, url, "Filelogdata");

		if (!StringUtils.isEmpty(result)) {
			if (StringUtils.isDigits(result)) {
				return Integer.parseInt(result);
			} else {
				return 1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * The upload reply is parsed as plain JSON with no decryption, and only an object reply counts
	 * as success. An array, other text or an empty reply gives ERROR_UNKNOWN.
	 */
	public ApiResponse uploadFile(Map<String, String> dataMap, File file, String url) {

		String result = super.uploadMultipart(dataMap, file, url, "Filedata");

		ApiResponse response = new ApiResponse();
		if (StringUtils.isEmpty(result)) {
			response.status = ResultCode.ERROR_UNKNOWN;
			return response;
		}

		if (result.startsWith("{")) {
			try {
				response.parseObject(new JSONObject(result));
			} catch (JSONException e) {
				e.printStackTrace();
				response.status = ResultCode.ERROR_UNKNOWN;
				return response;
			}
			response.status = ResultCode.NORMAL;
			return response;
		} else {
			response.status = ResultCode.ERROR_UNKNOWN;
			return response;
		}
	}

	/**
	 * Passes the params through buildParams so the cache key matches the one that readCache and
	 * the request paths build.
	 */
	public boolean saveCache(String url, HashMap<String, String> params, ApiResponse response) {
		TreeMap<String, String> dataMap = buildParams(params);
		return writeCacheEntry(url, dataMap, response);
	}

	/**
	 * Deletes the cache file under the same key as saveCache. It returns false when the file could
	 * not be deleted, for example when none exists.
	 */
	public boolean clearCache(String url, HashMap<String, String> params) {
		TreeMap<String, String> dataMap = buildParams(params);
		return ApiClient.cacheInterface.getFile(url, dataMap).delete();
	}

	/**
	 * GET names carry the URL-encoded signed body in q on getApi. Every other name is posted to
	 * postApi as the signed body's bytes. If UTF-8 encoding is reported as unsupported, the GET
	 * falls back to a POST.
	 */
	private HttpRequestBase buildRequest(String url, Map<String, String> params) {
		String jsonString = null;
		HttpRequestBase request = null;
		if (isGetApi(url)) {
			try {
				jsonString = buildSignedBody(params, url);
				jsonString = URLEncoder.encode(jsonString, "UTF-8");
				HttpGet httpGet = new HttpGet(getApi + "?q=" + jsonString);
				
				httpGet.setHeader("content_type", "text/xml");
				request = httpGet;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			
				HttpPost httpPost = new HttpPost(postApi);

				httpPost.setHeader("content_type", "text/xml");
				httpPost.setEntity(new ByteArrayEntity(buildPostBody(params, url)));
				request = httpPost;
			}
		} else {
		
			HttpPost httpPost = new HttpPost(postApi);

			httpPost.setHeader("content_type", "text/xml");
			httpPost.setEntity(new ByteArrayEntity(buildPostBody(params, url)));
			request = httpPost;
		}

		return request;
	}

	/**
	 * getBytes here uses the platform default charset.
	 */
	private byte[] buildPostBody(Map<String, String> params, String url) {
		return buildSignedBody(params, url).getBytes();
	}
	
	/**
	 * Works on a copy, so the caller's map is left untouched. It moves the method name in as
	 * method and drops _method. GET names then lose token, device_id and mode, while other names
	 * gain a millisecond timestamp. Example: {id=1, token=T} for GET name m becomes {id=1,
	 * method=m} before signing.
	 */
	private String buildSignedBody(Map<String, String> params, String url) {
		TreeMap<String, String> map = new TreeMap<String, String>(params);
		map.remove("_method");
		map.put("method", url);
		if (httpGetApis.contains(url)) {
			map.remove("token");
			map.remove("device_id");
			map.remove("mode");
		} else {
			map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		}
		
		// The signature is computed before sign is added, so it never covers itself.
		String sign = sign(map);
		map.put("sign", sign);

		// The JSON text is what gets Base64-encoded with Base64.DEFAULT.
		JSONObject obj = new JSONObject(map);

		return Base64Util.encode(obj.toString().getBytes(), Base64.DEFAULT);
	}

	/**
	 * Only the ERROR_TOKEN_INVALIDATE status set by HttpBase.request triggers the handler here.
	 * Cached token-invalid bodies were already reported in readCache.
	 */
	private void handleTokenInvalid(ApiResponse response) {
		if (response == null) {
			return;
		}

		if (response.status == ResultCode.ERROR_TOKEN_INVALIDATE && ApiClient.tokenHandler != null) {
			ApiClient.tokenHandler.onTokenInvalid();
		}
	}

	/**
	 * Returns a shallow copy, so callers can modify it without changing the shared defaults.
	 */
	public Map<String, String> getCommonParams() {
		Map<String, String> params = null;
		if (commonParams != null) {
			params = (Map<String, String>) commonParams.clone();
		} else {
			params = commonParams;
		}

		return params;
	}
	
	/**
	 * Static so that HttpBase.statKeyPrefix can call it. It matches names by exact string
	 * equality.
	 */
	public static boolean isGetApi(String url) {
		boolean isGet = false;
		if (httpGetApis.contains(url)) {
			isGet = true;
		} 
		return isGet;
	}

	/**
	 * Empty default methods, so callers override only the ones they need. All three run on the
	 * thread that created the handler.
	 */
	public static class ApiCallback {
		public void onSuccess(ApiResponse response) {

		}

		public void onError(ResultCode errorinfo, String errorMessage) {

		}

		public void onFinish() {

		}

	}

}
