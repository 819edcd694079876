/*
 * Wraps one shared Apache HTTP client to fetch response bodies as bytes or UTF-8 strings.
 * requestString and fetchBytesQuietly build a GET or POST through createGet or createPost, run it
 * with execute, and read the body in fetchBytes, which undoes gzip through getContentStream. The
 * client lives in static fields. reset replaces it with a fresh one from createClient, and execute
 * does the same after a failed request.
 */
package com.evmeria.android.core;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;

public class HttpRequester {
  /**
   * Lazily created by getInstance. The constructor also replaces the static client, so each new
   * HttpRequester drops the previous client reference.
   */
  private static HttpRequester instance;

  private static final int MAX_RETRIES = 2;

  /**
   * Passed to AppHttpClient.newInstance every time createClient builds a client.
   */
  private static final String USER_AGENT = "Mozilla/5.0 AppleWebKit/530.17(KHTML,like Gecko) Version/4.0 Mobile Safari/530.17";

  /**
   * Static, so every HttpRequester shares the same client. reset and execute swap it while holding
   * the requester's lock.
   */
  private static AppHttpClient httpClient;

  // true while the current client is freshly created and not yet used
  private static boolean reusable;

  public HttpRequester() {
    httpClient = createClient();
  }

  public static HttpRequester getInstance() {
    if (instance == null)
      instance = new HttpRequester();
    return instance;
  }


  /**
   * Closes the current client and installs a new one. If close throws, the error is printed and
   * the old client stays assigned.
   */
  public void reset() {
    synchronized (this) {
      try {
        httpClient.close();
        httpClient = createClient();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public HttpResponse execute(HttpRequestBase request) throws Exception {
    try {
      // Expired pooled connections are dropped before each request so that a stale one is not
      // reused.
      httpClient.getConnectionManager().closeExpiredConnections();
      // Cleared before the request. Only createClient sets it back to true.
      reusable = false;
      return httpClient.execute(request);
    } catch (Exception e) {
      e.printStackTrace();
      request.abort();
      synchronized (this) {
        // If reusable is true here, createClient ran after this call cleared the flag, so another
        // failure has already replaced the client. That client is kept rather than rebuilt a
        // second time.
        if (!reusable) {
          httpClient.close();
          httpClient = createClient();
        }
      }
      // The caller still receives the original exception after the client has been replaced.
      throw e;
    }
  }

  /**
   * 获得内容流
   */
  @SuppressWarnings("resource")
  public static InputStream getContentStream(HttpEntity entity) throws IOException {
    InputStream stream = entity.getContent();
    // A missing stream is returned as null and not wrapped.
    if (stream == null) {
      return stream;
    } else {
      Header header = entity.getContentEncoding();
      if (header == null) {
        return stream;
      } else {
        String contentEncode = header.getValue();
        if (contentEncode == null) {
          return stream;
        }
        // Any Content-Encoding value that contains gzip, such as x-gzip, is wrapped for
        // decompression. Other encodings are returned unchanged.
        return contentEncode.contains("gzip") ? new GZIPInputStream(stream) : stream;
      }
    }
  }

  public byte[] fetchBytes(HttpRequestBase request, String encryptFunc) throws IOException, Exception {
    HttpResponse response = execute(request);
    if (response == null) {
      return null;
    }
    int statusCode = response.getStatusLine().getStatusCode();
    switch (statusCode) {
      case HttpStatus.SC_OK: // 正确
        InputStream responseStream =
            getContentStream(response.getEntity());
        // The whole body is buffered in memory through 4 KB reads. Both branches copy the same way
        // and close their streams before returning.
        byte[] buffer = new byte[1024 * 4];
        if (responseStream instanceof GZIPInputStream) {
          GZIPInputStream gzipStream = (GZIPInputStream) responseStream;
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          int len;
          while ((len = gzipStream.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, len);
          }
          byte[] data = baos.toByteArray();
          baos.close();
          gzipStream.close();
          return data;
        } else {
          DataInputStream dataStream = new DataInputStream(responseStream);
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          int len;
          while ((len = dataStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
          }
          byte[] data = baos.toByteArray();
          baos.close();
          dataStream.close();
          return data;
        }
      case HttpStatus.SC_BAD_REQUEST:
      case HttpStatus.SC_UNAUTHORIZED:
      case HttpStatus.SC_NOT_FOUND:
      case HttpStatus.SC_INTERNAL_SERVER_ERROR:
      // Every status other than 200 first consumes the entity so the connection can be released,
      // then throws. For example, a 404 throws an IOException with the message statuCode:404.
      default:
        response.getEntity().consumeContent();
        throw new IOException("statuCode:" + statusCode);
    }
  }

  public HttpGet createGet(String url) {
    HttpGet httpGet = new HttpGet(url);
    // Asks for gzip bodies, which getContentStream then decompresses.
    httpGet.addHeader("Accept-Encoding", "gzip");
    return httpGet;
  }

  public HttpPost createPost(String url, NameValuePair... params) {
    HttpPost httpPost = new HttpPost(url);
    try {
      // Pairs whose value is null are dropped before the rest are URL-encoded as UTF-8.
      httpPost.setEntity(new UrlEncodedFormEntity(filterParams(params), "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException("Unable to encode http parameters.");
    }
    return httpPost;
  }

  private byte[] requestBytes(String url, boolean post, Map<String, String> params,
                              String encryptName, int retryCount) throws IOException, Exception {
    byte[] data;
    if (!post) {
      data = fetchBytes(createGet(url), null);
    } else {
      // No pairs are passed, so the POST carries an empty form body.
      data = fetchBytes(createPost(url), null);
    }
    return data;
  }

  public String requestString(String url, boolean isPostMethod, String encryptName)
      throws IOException, Exception {
    // A null or empty url returns null without making a request. An empty body also returns null.
    if (TextUtils.isEmpty(url)) return null;
    byte[] data = requestBytes(url, isPostMethod, null, encryptName, MAX_RETRIES);
    if ((data == null) || (data.length == 0))
      return null;
    return new String(data, "UTF-8");
  }

  /**
   * Synchronized on the requester. Any exception, including a non-200 status, becomes a null
   * result.
   */
  public synchronized byte[] fetchBytesQuietly(String url) {
    byte[] data;
    try {
      data = requestBytes(url, false, null, null, MAX_RETRIES);
      if (data == null || data.length == 0) {
        return null;
      }
      return data;
    } catch (Exception e) {
      return null;
    }
  }

  private List<NameValuePair> filterParams(NameValuePair... params) {
    final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    for (NameValuePair nvp : params) {
      if (nvp.getValue() != null) {
        nvps.add(nvp);
      }
    }
    return nvps;
  }

  private static final AppHttpClient createClient() {
    AppHttpClient httpClient = AppHttpClient.newInstance(USER_AGENT);
    // Marks the new client as unused, so a concurrent execute failure does not rebuild it again.
    reusable = true;
    // The proxy is chosen once per client from the network state at creation time. A network
    // change only takes effect after reset or a failed request.
    HttpHost httpHost = MyApplication.getProxyHost();
    if (httpHost != null) {
      httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
    }
    return httpClient;
  }
}
