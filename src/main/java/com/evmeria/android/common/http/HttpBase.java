/*
 * Executes prepared requests and turns HTTP replies into ApiResponse objects. Tagged requests go
 * through shared clients from HttpClientFactory, and direct ones through a new DefaultHttpClient
 * per call. Bodies that are not plain JSON are Base64-decoded and AES-decrypted under skey, JSON
 * is parsed, outcomes are mapped onto ResultCode, and failures and timing are reported to
 * EventTracker. init must run before any request so that skey and context are set. The multipart
 * upload helpers return body text only for HTTP 200.
 */
package com.evmeria.android.common.http;

import android.content.Context;
import android.util.Base64;

import com.evmeria.android.common.stats.tracker.EventTracker;
import com.evmeria.android.common.util.Base64Util;
import com.evmeria.android.guestfeedback.net.NetUtils;
import com.evmeria.android.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpBase {


	/**
	 * Tags naming the shared POST and GET clients in HttpClientFactory.
	 */
	private static final String postTag = "tag_http_post";
	private static final String getTag = "tag_http_get";
	// the IV of the response decryption
	private byte[] iv = "PLACEHOLDER_KEY_".getBytes();

	/**
	 * Value of the JSON code field that request and readCache treat as an invalid token.
	 */
	final protected int tokenInvalidCode = -1011;
	/**
	 * Serves both as the AES key in decrypt and as the signing secret in sign.
	 */
	private String skey = "";
	private Context context;

	/**
	 * Requests both tagged clients up front without keeping them, because executeTagged looks them
	 * up again by tag.
	 */
	protected void init(String skey, Context context) {
		this.skey = skey;

		// add client
		HttpClientFactory.getClient(getTag);
		HttpClientFactory.getClient(postTag);
		
		this.context = context;
	}

	/**
	 * Strips a leading UTF-8 byte order mark, then returns the text unchanged if
	 * EncryptionUtil.startsWithSymbol accepts it. Otherwise it Base64-decodes the text and
	 * AES-decrypts it with skey and iv. Every failure returns an empty string, never null, and
	 * callers treat that as an error.
	 */
	protected String decrypt(String resp) {
		if (StringUtils.isEmpty(resp)) {
			return "";
		}
		byte[] withoutBom = null;
		try {
			byte[] bytes = resp.getBytes("UTF-8");
			if (bytes == null) {
				return "";
			}
			
			// strip a UTF-8 byte order mark
			if (bytes.length >= 3) {
				// Compares the first three bytes, as uppercase hex, with EF BB BF, the UTF-8 byte
				// order mark.
				String c1 = Integer.toHexString(bytes[0] & 0xFF).toUpperCase();
				String c2 = Integer.toHexString(bytes[1] & 0xFF).toUpperCase();
				String c3 = Integer.toHexString(bytes[2] & 0xFF).toUpperCase();
				if ("EF".equals(c1) && "BB".equals(c2) && "BF".equals(c3)) {
					withoutBom = new byte[bytes.length - 3];
					System.arraycopy(bytes, 3, withoutBom, 0, withoutBom.length);
				}
			}
						
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return "";
		}
		if (withoutBom != null) {
			// Rebuilt with the platform default charset.
			resp = new String(withoutBom);
		} 
		
		if (!EncryptionUtil.startsWithSymbol(resp) ) {
			//解密
			byte[] decrypted = EncryptionUtil.decryptAes(this.skey.getBytes(), iv, Base64Util.decode(resp, Base64.DEFAULT));
			if (decrypted == null) {
				return "";
			}
			
			String text = null;
			try {
				text = new String(decrypted, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				return "";
			}
			return text;
		} else {
			return resp;
		}
	}

	/**
	 * Delegates to NetUtils.signParams with skey. Taking a TreeMap keeps the input order fixed.
	 */
	protected String sign(TreeMap<String, String> dataMap) {
		return NetUtils.signParams(dataMap, skey);
	}
	
	/**
	 * Buckets the elapsed time into half-second slots up to 3 s, then whole-second slots up to 5
	 * s, then one open slot. Example: 1230 ms is 1.23 s, which falls in 1.0~1.5.
	 */
	private void reportRequestTime(long start) {
		long mils = System.currentTimeMillis() - start;
		float sec = (float)mils/1000;
		
		String slot = "";
		if(sec < 0.5f) {
			slot = "0.0~0.5";
		} else if(sec < 1.0f) {
			slot = "0.5~1.0";
		} else if(sec < 1.5f) {
			slot = "1.0~1.5";
		} else if(sec < 2.0f) {
			slot = "1.5~2.0";
		} else if(sec < 2.5f) {
			slot = "2.0~2.5";
		} else if(sec < 3.0f) {
			slot = "2.5~3.0";
		} else if(sec < 4.0f) {
			slot = "3.0~4.0";
		} else if(sec < 5.0f) {
			slot = "4.0~5.0";
		} else if(sec >= 5.0f) {
			slot = "5.0~n";
		}
		
		EventTracker.onEvent(context, "time_request_api", slot);
	}

	/**
	 * Maps each outcome onto a status. A non-200 reply aborts with ERROR_SERVER, no response gives
	 * ERROR_CONN, and an empty 200 body gives ERROR_SERVER. A JSON object with code -1011 gives
	 * ERROR_TOKEN_INVALIDATE unparsed, an object or array is parsed as NORMAL, and other text
	 * gives ERROR_SERVER. Any exception, JSON errors included, becomes ERROR_PARSE.
	 */
	private ApiResponse request(String url, HttpRequestBase request, boolean tagged) {
		ApiResponse response = new ApiResponse();
		HttpResponse httpResponse = null;
		try {
			long start = System.currentTimeMillis();
			httpResponse = tagged ? executeTagged(request, url) : executeDirect(request, url);

			if (httpResponse != null) {
				int status = httpResponse.getStatusLine().getStatusCode();
				String resp = "";
				try {
					// An OutOfMemoryError while reading leaves resp empty, so the reply is handled
					// as an empty body.
					resp = EntityUtils.toString(httpResponse.getEntity()).trim();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				if (status == HttpURLConnection.HTTP_OK) {
					response.status = ResultCode.NORMAL;
					// Timing is reported only for this single method name.
					if(url.equals("ilisten.getAudioList")) {
						reportRequestTime(start);
					}

					if (StringUtils.isEmpty(resp)) {
						reportErrorCode(context, statKeyPrefix(url) + "content_null");

						String slot = StringUtils.currentTimeSlot();
						EventTracker.onEvent(context, "err_request_time", slot);

						response.status = ResultCode.ERROR_SERVER;
						return response;
					} else {
						response.setRawResponse(resp);
						String content = decrypt(resp);

						response.setContent(content.trim());
						if (content.startsWith("{")) {
							JSONObject json = new JSONObject(content);

							//token inValid
							if (json.optInt("code") == tokenInvalidCode) {
								response.status = ResultCode.ERROR_TOKEN_INVALIDATE;
								 return response;
							}

							response.parseObject(json);
						} else if (content.startsWith("[")) {
							response.parseArray(new JSONArray(content));
						} else {
							response.status = ResultCode.ERROR_SERVER;

							reportErrorCode(context, statKeyPrefix(url) + "200_formaterr");

							String slot = StringUtils.currentTimeSlot();
							EventTracker.onEvent(context, "err_request_time", slot);

							return response;
						}
					}
				} else {
					request.abort();
					response.status = ResultCode.ERROR_SERVER;

					reportErrorCode(context, statKeyPrefix(url) + String.valueOf(status));

					String slot = StringUtils.currentTimeSlot();
					EventTracker.onEvent(context, "err_request_time", slot);

					return response;
				}

			} else {
				response.status = ResultCode.ERROR_CONN;

				reportErrorCode(context, statKeyPrefix(url) + "rsp_null");

				String slot = StringUtils.currentTimeSlot();
				EventTracker.onEvent(context, "err_request_time", slot);

				return response;
			}
		} catch (Exception e) {
			response.status = ResultCode.ERROR_PARSE;
			request.abort();
			return response;
		} finally {

			// Runs on every return above and releases the entity's content.
			if (httpResponse != null) {
				try {
					httpResponse.getEntity().consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}

	protected ApiResponse requestTagged(String url, HttpRequestBase request) {
		return request(url, request, true);
	}

	protected ApiResponse requestDirect(String url, HttpRequestBase request) {
		return request(url, request, false);
	}

	/**
	 * POSTs go through executePost and GETs through execute, each on its matching shared client.
	 * Other request types and any exception give null, which request maps to ERROR_CONN.
	 */
	private HttpResponse executeTagged(HttpRequestBase request, String url) {
		HttpResponse httpResponse = null;
		if (request == null) {
			return null;
		}

		try {
			if (request instanceof HttpPost) {
				HttpPost httpPost = (HttpPost) request;
				httpResponse = HttpClientFactory.getClient(postTag).executePost(
						httpPost);
			} else if (request instanceof HttpGet) {
				HttpGet httpGet = (HttpGet) request;
				httpResponse = HttpClientFactory.getClient(getTag).execute(
						httpGet);
			} else {
				return null;
			}

		} catch (IOException e) {
			e.printStackTrace();
			request.abort();
		} catch (Exception e) {
			e.printStackTrace();
			request.abort();
		}
		return httpResponse;
	}

	/**
	 * Reads only the status code and discards the body, with no decryption or parsing.
	 */
	protected ResultCode checkStatus(String url, HttpRequestBase request) {
		ResultCode result = ResultCode.NORMAL;
		HttpResponse httpResponse = executeDirect(request, url);

		if (httpResponse != null) {
			int status = httpResponse.getStatusLine().getStatusCode();
			if (status == HttpURLConnection.HTTP_OK) {
				result = ResultCode.NORMAL;
			} else {
				request.abort();
				result = ResultCode.ERROR_SERVER;
			}
		} else {
			result = ResultCode.ERROR_CONN;
		}

		if (httpResponse != null) {
			try {
				httpResponse.getEntity().consumeContent();
			} catch (IOException e) {
				request.abort();
			}
		}
		return result;
	}

	/**
	 * Returns the trimmed body for HTTP 200, and an empty string for any other status, a missing
	 * response or a read failure, aborting the post in those cases.
	 */
	protected String uploadMultipart(Map<String, String> dataMap, File file,
			String url, String key) {
		HttpPost httpPost = buildMultipartPost(dataMap, file, url, key);
		HttpResponse httpResponse = executeTagged(httpPost, url);

		String resp = "";
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
			try {
				resp = EntityUtils.toString(httpResponse.getEntity()).trim();
				httpResponse.getEntity().consumeContent();
				return StringUtils.isEmpty(resp) ? "" : resp;
			} catch (ParseException | IOException e) {
				httpPost.abort();
				return "";
			} 
		} else {
			httpPost.abort();
			return "";
		}
	}

	/**
	 * Adds each map entry as a UTF-8 text part, then the file as a part named key.
	 */
	private HttpPost buildMultipartPost(Map<String, String> dataMap,
			File file, String url, String key) {
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity();

		for (Map.Entry<String, String> reqData : dataMap.entrySet()) {
			StringBody value = null;
			try {
				value = new StringBody(reqData.getValue(),
						Charset.forName("UTF-8"));
			} catch (IllegalCharsetNameException e1) {
				e1.printStackTrace();
			} catch (UnsupportedCharsetException e1) {
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (OutOfMemoryError e){
			}
			reqEntity.addPart(reqData.getKey(), value);
		}
		reqEntity.addPart(key, new FileBody(file));

		httpPost.setEntity(reqEntity);
		return httpPost;
	}

	/**
	 * Builds a new DefaultHttpClient with default params on every call, so nothing is shared with
	 * the tagged clients. Exceptions abort the request and return null.
	 */
	private HttpResponse executeDirect(HttpRequestBase request, String url) {
		HttpResponse httpResponse = null;
		if (request == null) {
			return null;
		}
		HttpParams params = new BasicHttpParams();

		HttpClient client = new DefaultHttpClient(params);
		try {
			httpResponse = client.execute(request);
		} catch (IOException e) {
			request.abort();
		} catch (Exception e) {
			request.abort();
		}
		return httpResponse;
	}
	
	/**
	 * Example: a failed GET name with status 404 is reported as get_ plus getApi plus _404.
	 */
	private String statKeyPrefix(String url) {
		String prefix = "";
		if(ApiClient.isGetApi(url)) {
			prefix = "get_" + ApiClient.getApi + "_";
		} else {
			prefix = "post_" + ApiClient.postApi + "_";
		}
		
		return prefix;
	}
	
	/**
	 * Error codes are recorded only while NetUtils reports an available network, so offline
	 * failures are not counted.
	 */
	private void reportErrorCode(Context ctx, String code) {
		if (!StringUtils.isEmpty(code)) {
	        if (NetUtils.isNetworkAvailable(ctx)) {
	        	EventTracker.onEvent(ctx, "err_request_code", code);
	        }
		}
	}
}
