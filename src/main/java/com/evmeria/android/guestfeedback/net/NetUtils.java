/*
 * Builds and sends signed API calls. buildRequestBody merges fixed fields, device data, a
 * timestamp and caller parameters into a sorted map, signs it with a key derived from a raw
 * resource via KeyEncoder, and wraps the Base64 of its JSON in an XML methodCall. buildPost places
 * that body in a POST to a fixed endpoint, and sendPost runs it through HttpUtils. It also
 * provides the connectivity checks HttpUtils uses to choose a proxy.
 */
package com.evmeria.android.guestfeedback.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.evmeria.android.core.MyApplication;
import com.evmeria.android.common.util.Base64Util;
import com.pelsania.hanzi.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class NetUtils {
   public static HttpResponse sendPost(HttpPost post, Context context) {
      HttpResponse response = null;
      // Any exception aborts the request and returns null, so callers must check for null.
      try {
         response = HttpUtils.executePost(context, post);
      } catch (IOException e) {
         post.abort();
      } catch (Exception e) {
         post.abort();
      }
      return response;
   }

   public static HttpPost buildPost(Context context, String methodName, Map<String, String> requestParams) {
      HttpPost post = new HttpPost("http://api.feedback.example/api.php");
      post.setHeader("content_type", "text/xml");
      byte[] requestBody = buildRequestBody(context, requestParams, methodName);

      HttpEntity entity = new ByteArrayEntity(requestBody);
      post.setEntity(entity);
      return post;
   }

   public static byte[] buildRequestBody(Context context, Map<String, String> requestParams, String methodName) {
      // The TreeMap keeps keys in ascending order, which fixes the order signParams concatenates
      // them in.
      Map<String, String> params = new TreeMap<String, String>();
      params.put("caller", "YOUR_CALLER_ID");
      params.put("format", "json");
      params.put("ver", "1.1");

      params.put("prd_ver", "2.9.0527010");
      params.put("mode", Build.MODEL);
      // The map is new here, so device_id always comes from MyApplication. A device_id in
      // requestParams then overrides it.
      if (!params.containsKey("device_id")) {
         String deviceID = MyApplication.getInstance().getAppDeviceId();
         params.put("device_id", deviceID);
      }
      params.put("timestamp", String.valueOf(System.currentTimeMillis()));
      if (requestParams != null) {
         // Added after the defaults, so caller keys replace fixed fields of the same name,
         // including caller, timestamp and format.
         params.putAll(requestParams);
      }
      // An absent token is set to a single space, and that space is part of the signed string.
      if (params != null && !params.containsKey("token")) {
         params.put("token", " ");
      }
      // The signature is computed before "sign" is added, so it does not cover itself. A "sign"
      // key passed in requestParams would be signed and then overwritten.
      String signVal = signParams(params, getSkey(context));
      params.put("sign", signVal);

      JSONObject json = new JSONObject(params);
      return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<methodCall><methodName>" + methodName
            + "</methodName>" + "<params><param><value><string>" + Base64Util.encode(json.toString()
                  .getBytes(), Base64.DEFAULT) + "</string></value></param></params></methodCall>").getBytes();
   }

   /**
    * Joins each key=value pair with no separator between pairs, appends skey, and hashes the
    * result. For example, {a=1, b=2} with skey K gives md5("a=1b=2K"). Pairs follow the map's
    * iteration order.
    */
   public static String signParams(Map<String, String> paramsMap, String skey) {
      StringBuffer sign = new StringBuffer();
      for (Map.Entry<String, String> paramEntry : paramsMap.entrySet()) {
         sign.append(paramEntry.getKey());
         sign.append("=");
         sign.append(paramEntry.getValue());
      }
      String signString = sign.append(skey).toString();
      return Md5Util.md5(signString);

   }

   public static String skey;

   /**
    * The key is cached in a static field. The first call reads the raw resource, splits it on
    * "\n", joins the lines without the newlines and encodes the result. The method is not
    * synchronized, so concurrent first calls each compute the value.
    */
   public static String getSkey(Context context) {
      if (skey == null || skey == "") {
         StringBuffer stringall = new StringBuffer();
         String rawString = readStream(context.getResources().openRawResource(R.raw.seed_3005));
         String[] rawStringList = rawString.split("\n");
         Log.d("NetUtils", "getSkey length:" + rawStringList.length);
         for (String seed : rawStringList) {
            stringall.append(seed);
         }
         skey = KeyEncoder.encode(stringall.toString());
      }
      return skey;
   }

   /*
    * 读取输入流，按UTF-8解码；读取或关闭出错时返回空串
    */

   public static String readStream(InputStream is) {
      // A null stream returns an empty string without reading.
      if (is == null) {
         return "";
      }
      StringBuffer sb = new StringBuffer();
      byte[] buf = new byte[1024];
      boolean completed = false;
      try {
         int len = 0;
         while ((len = is.read(buf)) != -1) {
            // Each chunk of up to 1024 bytes is decoded as UTF-8 separately.
            sb.append(new String(buf, 0, len, HTTP.UTF_8));
         }
         completed = true;
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         try {
            is.close();
         } catch (IOException e) {
            e.printStackTrace();
            return "";
         }
      }
      return completed ? sb.toString() : "";
   }

   /**
    * 二进制转char
    * 
    * @param bin
    * @return
    */
   public static char binaryToChar(String bin) {
      Log.e("xtybin", bin);
      // Parses the string as base 2, then converts through decimal text to a char. For example,
      // "1000001" gives 65, which is 'A'. The input is logged at error level.
      return (char) Integer.parseInt(new BigInteger(bin, 2).toString(10));
   }

   /**
    * Both isConnected and the CONNECTED state must hold. A missing service or any exception gives
    * false.
    */
   public static boolean isNetworkAvailable(Context context) {
      try {
         ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         if (cm == null) {
            return false;
         }
         NetworkInfo info = cm.getActiveNetworkInfo();
         if (info != null && info.isConnected()) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
               return true;
            }
         }
      } catch (Exception e) {
         return false;
      }
      return false;
   }

   /**
    * Checks only the Wi-Fi network entry, regardless of which network is active.
    */
   public static boolean isWifiConnected(Context context) {
      try {
         ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         if (manager != null) {
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
               if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                  return true;
               }
            }
         }
      } catch (Exception e) {
         return false;
      }
      return false;
   }

   /**
    * Checks only the mobile network entry. HttpUtils uses the result to decide whether the system
    * proxy applies.
    */
   public static boolean isMobileConnected(Context context) {
      try {
         ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         if (manager != null) {
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
               if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                  return true;
               }
            }
         }
      } catch (Exception e) {
         return false;
      }
      return false;
   }
}
