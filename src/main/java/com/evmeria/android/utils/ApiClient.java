/*
 * Builds signed requests to one fixed endpoint, sends them through a shared HttpRequester and
 * turns the replies into JSON-backed objects; it also offers network, carrier and image helpers.
 * Every post variant takes the same path: buildPost wraps buildRequestBody, which signs the
 * parameters with signParams, and then execute sends the request. The reply body is AES-decrypted
 * when it does not start with a symbol, using the getSeed key and the fixed iv, and is then parsed
 * according to its leading '{' or '['. Outcomes go into the static lastStatus, which every variant
 * and execute share, so getLastStatus reports the most recent call made by any caller.
 */
package com.evmeria.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.evmeria.android.core.MyApplication;
import com.evmeria.android.core.HttpRequester;
import com.evmeria.android.core.ProductData;
import com.evmeria.android.common.util.Base64Util;
import com.evmeria.android.guestfeedback.net.KeyEncoder;
import com.evmeria.android.guestfeedback.net.Md5Util;
import com.evmeria.android.guestfeedback.net.NetUtils;
import com.evmeria.android.json.JsonPayload;
import com.pelsania.hanzi.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {

	/**
	 * Written by postRequestStatus, postRequestCached and postRequestRaw, and by execute when a
	 * send fails; postRequest reports through ProductData.status instead, so it changes this only
	 * through execute.
	 */
	private static ResponseStatus lastStatus;

	/**
	 * Assigned only in the constructor; execute is reached only from instance methods, so
	 * getInstance has always created it by then.
	 */
	private static HttpRequester httpClient;
	private static ApiClient instance;

	public ResponseStatus getLastStatus() {
		return lastStatus;
	}

	private ApiClient() {
		httpClient = new HttpRequester();
	}

	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * Returns a ProductData whose status field carries the outcome: ERROR for a failed send or a
	 * non-200 reply, ERROR_SERVER for a body that is not JSON, ERROR_PARSE for any exception while
	 * decrypting or parsing.
	 */
	public ProductData postRequest(String service_name,
			Map<String, String> post_data) {
		ProductData ret = new ProductData();
		HttpResponse resp = null;
		HttpPost post = buildPost(service_name, post_data);
		try {
			resp = execute(post, service_name);
			int sc = 0;
			if (resp != null) {
				sc = resp.getStatusLine().getStatusCode();
				// Only the listed 5xx codes raise a toast; any other non-200 code fails silently
				// in the branch below.
				if (sc == 500 || sc == 501 || sc == 502 || sc == 503
						|| sc == 504 || sc == 505 || sc == 507) {
					MyApplication.showToastFor("服务器异常, 返回:" 
									+ sc, Toast.LENGTH_SHORT);
				}
			}
			// A null resp means execute caught an exception, and it is treated like a bad status
			// code.
			if (resp == null || sc != HttpURLConnection.HTTP_OK) {// 状态码错误
				post.abort();// 终止连接
				ret.status = ResponseStatus.ERROR;
			} else {
				ret.status = ResponseStatus.NORMAL;
				String body = EntityUtils.toString(resp.getEntity()).trim();
				if (body == null)
					return ret;
				// A body that starts with a symbol is taken as plain text; any other body is
				// Base64-decoded and then AES-decrypted with the seed bytes as the key.
				if (!CryptoUtil.isSymbolStart(body)) {
					byte[] decrypted = CryptoUtil.aesDecrypt(getSeed().getBytes(),
							iv,
							Base64Util.decode(body, Base64.DEFAULT));
					body = new String(decrypted, "UTF-8");
				}
				// The query gets the decrypted text before the one-character prefix is stripped.
				ret.setQuery(body.trim());
				// Drops exactly one leading character when the body is not already JSON, so
				// "x{\"a\":1}" becomes "{\"a\":1}"; the empty check stops substring(1, 0) from
				// throwing on "".
				if (!body.equals("") && !body.startsWith("{")
						&& !body.startsWith("["))
					body = body.substring(1, body.length());
				if (body.startsWith("{")) {
					ret.loadObject(new JSONObject(body));
				} else if (body.startsWith("[")) {
					ret.loadArray(new JSONArray(body));
				} else {
					ret.status = ResponseStatus.ERROR_SERVER;
				}
			}
		} catch (Exception e) {
			ret.status = ResponseStatus.ERROR_PARSE;
			post.abort();
			e.printStackTrace();
		} finally {
			// 关闭连接 ,释放资源
			if (resp != null) {
				try {
					// Consuming the entity releases the underlying connection, on success and on
					// failure alike.
					resp.getEntity().consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public enum ResponseStatus {
		NORMAL, ERROR, ERROR_SERVER, ERROR_PARSE
	}

	public static String cachedSeed; // 缓存种子值

	/**
	 * Each line of the raw resource holds one binary number that becomes one character; the joined
	 * string goes through KeyEncoder.encode, and the result is cached for all later calls.
	 */
	public static String getSeed() {
		if (cachedSeed == null || cachedSeed == "") {
			StringBuffer fs = new StringBuffer();
			String fileContents = readStream(MyApplication.getInstance()
					.getResources().openRawResource(R.raw.seed_3005));
			// Every line must consist of binary digits only; an empty line or a stray "\r" makes
			// BigInteger throw.
			String[] lines = fileContents.split("\n");
			for (String line : lines) {
				fs.append(binaryToChar(line) + "");
			}
			String seed = KeyEncoder.encode(fs.toString());
			cachedSeed = seed;
		}
		return cachedSeed;
	}

	/**
	 * Reads the stream in 1024-byte chunks and decodes each chunk as UTF-8. It returns "" for a
	 * null stream or on any IOException, and it always closes the stream.
	 */
	public static String readStream(InputStream inStream) {
		String result = "";
		int BUFFER_SIZE = 1024;
		if (inStream == null) {
			return result;
		}
		StringBuffer outSteam = new StringBuffer();
		byte[] data = new byte[BUFFER_SIZE];
		int count = -1;
		try {
			while ((count = inStream.read(data)) != -1) {
				String temp = new String(data, 0, count, "UTF-8");
				outSteam.append(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				return result;
			}
		}
		result = outSteam.toString();
		return result;
	}

	public static final byte[] iv = "YOUR_16_BYTE_KEY".getBytes();

	/**
	 * Parses the string as base 2 and casts the value to a char, so "1000001" gives 65 and then
	 * 'A'; values wider than 16 bits lose their high bits in the cast.
	 */
	public static char binaryToChar(String binaryChar) {
		BigInteger b = new BigInteger(binaryChar, 2);
		int ccc = Integer.parseInt(b.toString(10));// 讲2进制转10进制
		return (char) ccc;
	}

	// 只返回状态, 让具体子类去处理数据
	public ResponseStatus postRequestStatus(String service_name,
			Map<String, String> post_data, JsonSource json) {
		// Fills the caller's JsonSource and returns the status it records in lastStatus.
		lastStatus = ResponseStatus.NORMAL;
		HttpResponse resp = null;
		HttpPost post = buildPost(service_name, post_data);
		resp = execute(post, service_name);
		if (resp == null || resp.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {// 状态码错误
			lastStatus = ResponseStatus.ERROR;
			post.abort();// 终止连接
		} else {
			lastStatus = ResponseStatus.NORMAL;
		}
		// 只有返回正常的时候,去解析jsonsource
		if (lastStatus == ResponseStatus.NORMAL) {
			try {
				String body = EntityUtils.toString(resp.getEntity()).trim();
				if (body == null)
					return null;
				if (!CryptoUtil.isSymbolStart(body)) {
					byte[] decrypted = CryptoUtil.aesDecrypt(getSeed().getBytes(),
							iv,
							Base64Util.decode(body, Base64.DEFAULT));
					body = new String(decrypted, "UTF-8");
				}
				// There is no empty check here, unlike postRequest: an empty body makes substring
				// throw, and the result is ERROR_PARSE.
				if (!body.startsWith("{") && !body.startsWith("["))
					body = body.substring(1, body.length());
				if (body.startsWith("{")) {
					json.parseObject(new JSONObject(body));
				} else if (body.startsWith("[")) {
					json.parseArray(new JSONArray(body));
				} else {
					lastStatus = ResponseStatus.ERROR_SERVER;
				}
			} catch (Exception e) {
				lastStatus = ResponseStatus.ERROR_PARSE;
				post.abort();
				e.printStackTrace();
			} finally {
				if (resp != null) {
					try {
						resp.getEntity().consumeContent();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return lastStatus;
	}

	/**
	 * 解析到传入的对象中并返回该对象
	 */
	public JsonPayload postRequestInto(String service_name,
			Map<String, String> post_data, JsonPayload json) {
		// The returned status is dropped, so callers read getLastStatus to learn whether json was
		// filled.
		postRequestStatus(service_name, post_data, json);
		return json;
	}

	/**
	 * 执行传送返回数据
	 */
	private static HttpResponse execute(HttpPost post, String service_name) {
		// On any exception this aborts the request, sets ERROR_SERVER and returns null; callers
		// that test for a null resp then overwrite that status with ERROR.
		try {
			return httpClient.execute(post);
		} catch (IOException e) {
			post.abort();// 终止连接
			e.printStackTrace();
			lastStatus = ResponseStatus.ERROR_SERVER;
		} catch (Exception e) {
			e.printStackTrace();
			post.abort();// 终止连接
			lastStatus = ResponseStatus.ERROR_SERVER;
		}
		return null;
	}

	/**
	 * 根据方法名, 参数列表, 构造请求以及返回
	 * 
	 * @return HttpPost
	 */
	private static HttpPost buildPost(String service_name,
			Map<String, String> post_data) {
		HttpPost post = new HttpPost("http://api.service.example/api.php");
		// The header name is sent exactly as written here.
		post.setHeader("content_type", "text/xml");
		post.setEntity(new ByteArrayEntity(buildRequestBody(post_data,
				service_name)));
		
		return post;
	}

	// 将其放入到cache中去
	public JsonSource postRequestCached(String service_name,
			Map<String, String> post_data, JsonSource json, String cacheDir,
			String cacheFileName) {
		// Always returns the json argument; only lastStatus says whether it was filled.
		lastStatus = ResponseStatus.NORMAL;
		HttpResponse resp = null;
		HttpPost post = buildPost(service_name, post_data);
		resp = execute(post, service_name);
		if (resp == null || resp.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {// 状态码错误
			lastStatus = ResponseStatus.ERROR;
			post.abort();// 终止连接
		} else {
			lastStatus = ResponseStatus.NORMAL;
		}
		// 只有返回正常的时候,去解析jsonsource
		if (lastStatus == ResponseStatus.NORMAL) {
			String body = null;
			try {
				body = EntityUtils.toString(resp.getEntity()).trim();
				if (body == null)
					return null;
				if (!CryptoUtil.isSymbolStart(body)) {
					byte[] decrypted = CryptoUtil.aesDecrypt(getSeed().getBytes(),
							iv,
							Base64Util.decode(body, Base64.DEFAULT));
					body = new String(decrypted, "UTF-8");
				}
				// Same prefix rule as in postRequest, including the guard against an empty body.
				if (!body.equals("") && !body.startsWith("{")
						&& !body.startsWith("["))
					body = body.substring(1, body.length());
				if (body.startsWith("{")) {
					json.parseObject(new JSONObject(body));
				} else if (body.startsWith("[")) {
					json.parseArray(new JSONArray(body));
				} else {
					lastStatus = ResponseStatus.ERROR_SERVER;
					Log.d("network", String.format(
									"call method : %s, response is ok,but format is bad! response is:%s",
									service_name, body));
				}
				// Logs the body on every parsed reply, including replies rejected as badly
				// formatted.
				Log.d("network", String.format("call method:%s response is:%s",
								service_name, body));
				try {
					// Only a reply that parsed cleanly is cached; a failed cache write is logged
					// and leaves lastStatus unchanged.
					if (lastStatus == ResponseStatus.NORMAL)
						SdCardCacheUtils.writeStringToFile(cacheDir, cacheFileName, body);
				} catch (Exception e2) {
					Log.e("cache", "write to cache faild", e2);
				}

			} catch (Exception e) {
				Log.e("network", "unjson response faild", e);
				lastStatus = ResponseStatus.ERROR_PARSE;
			}
		}
		return json;
	}

	/**
	 * 只返回原始字符串, 有可能是加密的数据
	 */
	public String postRequestRaw(String service_name,
			Map<String, String> post_data) {
		// Returns "" when the send fails or the status is not 200.
		String body = "";
		lastStatus = ResponseStatus.NORMAL;
		HttpResponse resp = null;
		HttpPost post = buildPost(service_name, post_data);
		resp = execute(post, service_name);
		if (resp == null || resp.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {// 状态码错误
			lastStatus = ResponseStatus.ERROR;
			post.abort();// 终止连接
		} else {
			lastStatus = ResponseStatus.NORMAL;
		}
		// 只有返回正常的时候,去解析jsonsource
		if (lastStatus == ResponseStatus.NORMAL) {
			try {
				// The body is not trimmed here, so leading whitespace reaches isSymbolStart
				// unchanged.
				body = EntityUtils.toString(resp.getEntity());
				if (body == null)
					return null;
				if (!CryptoUtil.isSymbolStart(body)) {
					byte[] decrypted = CryptoUtil.aesDecrypt(getSeed().getBytes(),
							iv,
							Base64Util.decode(body, Base64.DEFAULT));
					body = new String(decrypted, "UTF-8");
				}

			} catch (Exception e) {
				e.printStackTrace();
				// If decryption throws, body still holds the undecrypted text, and that text is
				// returned.
				lastStatus = ResponseStatus.ERROR_PARSE;
			}
			return body;
		}
		return body;
	}

	/**
	 * The TreeMap keeps the keys in sorted order, which fixes the order in which signParams
	 * concatenates them.
	 */
	public static byte[] buildRequestBody(Map<String, String> post_data,
			String method) {
		// build <?xml................
		TreeMap<String, String> sortedMap = new TreeMap<String, String>();
		sortedMap.put("caller", "3005");
		sortedMap.put("format", "json");
		sortedMap.put("ver", "1.1");
		sortedMap.put("prd_ver", "2.9.0527010");
		sortedMap.put("mode", Build.MODEL);
		if (!sortedMap.containsKey("device_id")) {
			sortedMap.put("device_id", 
					MyApplication.getInstance().getAppDeviceId());
		}
		sortedMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
		// The caller's entries are added after the defaults, so they replace any default of the
		// same key, timestamp included.
		if (post_data != null)
			sortedMap.putAll(post_data);
		if (sortedMap != null) {
			if (!sortedMap.containsKey("token")) {
				// When the caller passes no token, the signed token is a single space.
				sortedMap.put("token", " ");
			}
		}
		// The signature covers every other entry; it is added last, so sign never signs itself.
		sortedMap.put(
						"sign",
						signParams(sortedMap,
								NetUtils.getSkey(MyApplication.getInstance())));
		StringBuffer params = new StringBuffer();
		params.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
				.append("<methodCall>").append("<methodName>")
				.append(method).append("</methodName>").append("<params>")
				.append("<param>").append("<value>").append("<string>");
		// The whole parameter map travels as Base64 of its JSON, inside a single string param of
		// the XML body.
		params.append(Base64Util.encode(
				new JSONObject(sortedMap).toString().getBytes(), Base64.DEFAULT));
		params.append("</string>").append("</value>").append("</param>")
				.append("</params>").append("</methodCall>");
		// getBytes uses the platform default charset.
		return params.toString().getBytes();
	}

	/**
	 * Concatenates key=value pairs with no separator, in the map's iteration order, appends sKey
	 * and hashes the result with MD5. For example, {a=1, b=2} with key K hashes "a=1b=2K".
	 */
	public static String signParams(Map<String, String> params, String sKey) {
		StringBuffer param = new StringBuffer();
		for (Map.Entry<String, String> e : params.entrySet()) {
			param.append(e.getKey());
			param.append("=");
			param.append(e.getValue());
		}
		param.append(sKey);
		return Md5Util.md5(param.toString());
	}

	/**
	 * 获取运营商名称
	 */
	public String getCarrierName(Context context) {
		// Maps the first five digits of the subscriber ID to a fixed label; it returns null when
		// no ID is available.
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		if (imsi != null && !"".equals(imsi)) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				return "ChinaMobile";
			} else if (imsi.startsWith("46001")) {
				return "ChinaUnicom";
			} else if (imsi.startsWith("46003")) {
				return "ChinaTelecom";
			} else {
				return "othes";
			}
		}
		return null;
	}

	/**
	 * Returns null for a non-200 reply or on any exception; decodeByteArray itself returns null
	 * for bytes it cannot decode.
	 */
	public Bitmap downloadBitmap(String url) {
		try {
			URL picUrl = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) picUrl
					.openConnection();
			conn.setRequestMethod("GET"); // 设置请求方式为GET
			// The read timeout is 4096 ms; no connect timeout is set.
			conn.setReadTimeout(1024 * 4);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream inputStream = conn.getInputStream(); // 通过输入流获得图片数据
			// 获得图片的二进制数据，以二进制封装得到数据，具有通用性
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			byte[] data = out.toByteArray();
			out.close();
			inputStream.close();
			if (data != null) {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} else {
				return null;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

	// =======================================================================
	// 判断网络连接是否打开
	// =======================================================================
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) 
						context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An active network only needs to be available, not connected, for this to return true.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable();
	}

	// =======================================================================
	// 判断手机ip地址
	// =======================================================================
	public String getLocalIpAddress() {

		// Returns the first non-loopback address found, IPv4 or IPv6 depending on the enumeration
		// order, or "" when none exists or enumeration fails.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {

				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddress = intf
						.getInetAddresses(); enumIpAddress.hasMoreElements();) {

					InetAddress inetAddress = enumIpAddress.nextElement();

					if (!inetAddress.isLoopbackAddress()) {

						return inetAddress.getHostAddress();

					}

				}

			}

		} catch (SocketException ex) {

			Log.d("TAG", ex.toString());

		}

		return "";

	}

	/**
	 * 检查网络连接是否可用
	 */
	public static boolean isNetworkConnected(Context mContext) {

		// Returns false for a null manager, no active network, or any exception; true only when
		// the active network is both connected and in the CONNECTED state.
		try {

			ConnectivityManager mConnectivityManager = (ConnectivityManager) 
					mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (mConnectivityManager != null) {
				NetworkInfo mNetworkInfo = 
						mConnectivityManager.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					return mNetworkInfo.isConnected()
							&& mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
				}
			}

			return false;

		} catch (Exception e) {

		}

		return false;

	}

	/**
	 * 判断Wifi是否可用
	 */
	public static boolean isWifiConnected(Context mContext) {

		try {

			// Uses the same rule as isNetworkConnected, but applies it to the Wi-Fi network entry.
			ConnectivityManager mConnectivityManager = (ConnectivityManager) 
					mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (mConnectivityManager != null) {
				NetworkInfo mWiFiNetworkInfo = 
						mConnectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mWiFiNetworkInfo != null) {
					return mWiFiNetworkInfo.isConnected()
							&& mWiFiNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
				}
			}

			return false;

		} catch (Exception e) {

		}

		return false;

	}

	/**
	 * 判断手机网络是否可用
	 */
	public static boolean isMobileConnected(Context mContext) {

		try {

			// Uses the same rule as isNetworkConnected, but applies it to the mobile network
			// entry.
			ConnectivityManager mConnectivityManager = (ConnectivityManager) 
					mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (mConnectivityManager != null) {
				NetworkInfo mMobileNetworkInfo = 
						mConnectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mMobileNetworkInfo != null) {
					return mMobileNetworkInfo.isConnected()
							&& mMobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
				}
			}

			return false;

		} catch (Exception e) {

		}

		return false;

	}
}
