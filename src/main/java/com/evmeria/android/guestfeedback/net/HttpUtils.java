/*
 * Wraps one shared DefaultHttpClient that the static initializer builds once, with a single pooled
 * connection, fixed timeouts, UTF-8 content and redirects enabled. executeGet, executePost and
 * executeRequest check NetUtils.isMobileConnected and the system proxy host, then add or remove
 * the DEFAULT_PROXY parameter on the shared client params before running the request. Because
 * those params are shared, the proxy state one call leaves behind also applies to later calls.
 * That includes executeHead and executeWithHost, which never change it. shutdown stops the
 * connection manager, and the client is never rebuilt afterwards.
 */
package com.evmeria.android.guestfeedback.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpUtils {

   private HttpUtils() {

   }

   /**
    * With a single connection, a second concurrent request waits up to CONN_MANAGER_TIMEOUT (15 s)
    * for it. A response entity that is not consumed keeps that connection from being reused.
    */
   private static final int MAX_CONNECTIONS = 1;

   // Sets the timeout in milliseconds until a connection is established.
   private static final int CONNECTION_TIMEOUT = 15 * 1000;

   /**
    * Longest wait, in milliseconds, to obtain a pooled connection from the manager.
    */
   private static final int CONN_MANAGER_TIMEOUT = 15 * 1000;

   // Socket
   // 超时时间，连接上服务器后（握手成功后）client从server读取响应数据的超时时间
   private static final int SOCKET_TIMEOUT = 10 * 1000;

   /**
    * 8 KB socket buffer for each connection.
    */
   private static final int SOCKET_BUFFER_SIZE = 8 * 1024;

   private static DefaultHttpClient client;

   static {
      BasicHttpParams params = new BasicHttpParams();
      // 设置最大连接数
      ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
      // 获取连接超时时间
      ConnManagerParams.setTimeout(params, CONN_MANAGER_TIMEOUT);
      // 连接超时
      HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
      // 读取数据超时
      HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
      // 设置HTTP协议版本
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      // 设置编码
      HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
      // A pooled connection is checked before reuse, so a connection the server has closed is not
      // used for a new request.
      HttpConnectionParams.setStaleCheckingEnabled(params, true);
      HttpClientParams.setRedirecting(params, true);
      HttpProtocolParams.setUserAgent(params, "Android client");
      HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);

      SchemeRegistry schReg = new SchemeRegistry();
      // Only http on port 80 and https on port 443 are registered, so other schemes cannot be
      // routed.
      schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

      // 使用系统默认的证书校验与主机名校验
      SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
      schReg.register(new Scheme("https", sf, 443));

      // The thread-safe manager lets the static client be shared by calls from several threads.
      ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
      client = new DefaultHttpClient(conMgr, params);
   }

   public static void shutdown() {
      // 释放连接
      ClientConnectionManager conMgr = client.getConnectionManager();
      // The static client keeps pointing at this stopped manager, since nothing creates a new one.
      conMgr.shutdown();
   }

   /**
    * 执行HEAD请求
    * 
    * @param head
    * @throws IOException
    */
   public static HttpResponse executeHead(HttpHead head) throws IOException {
      // Runs with whatever proxy setting the previous executeGet, executePost or executeRequest
      // left.
      return client.execute(head);
   }

   public static HttpResponse executeWithHost(HttpHost host, HttpGet get) throws IOException {
      return client.execute(host, get);
   }

   public static HttpResponse executeGet(Context ctx, HttpGet get) throws IOException {
      // A proxy is used only when a mobile network is connected and the system reports a non-empty
      // proxy host. Otherwise any proxy left from an earlier call is removed, so the request goes
      // direct.
      if (NetUtils.isMobileConnected(ctx) && HttpUtils.hasDefaultProxy()) {
         // An already-set proxy is kept as it is, even if the system proxy host or port has
         // changed since.
         applyProxyIfAbsent();
         return client.execute(get);
      } else {
         HttpParams params = client.getParams();
         if (params.getParameter(ConnRoutePNames.DEFAULT_PROXY) != null) {
            client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
         }
         return client.execute(get);
      }

   }

   /**
    * Unlike applyProxyIfAbsent, this always replaces the parameter with the current system host
    * and port.
    */
   private static void setDefaultProxy() {
      HttpHost proxy;
      HttpParams params = client.getParams();
      if (params.getParameter(ConnRoutePNames.DEFAULT_PROXY) != null) {
         client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
      }

      String host = android.net.Proxy.getDefaultHost();
      int port = android.net.Proxy.getDefaultPort();
      proxy = new HttpHost(host, port);
      // 代理写入client的参数
      client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
   }

   /**
    * This path only ever sets the proxy and never removes it. A proxy set while on mobile stays in
    * effect until executeGet or executePost clears it.
    */
   public static HttpResponse executeRequest(Context context, HttpUriRequest request) throws IOException {

      if (NetUtils.isMobileConnected(context) && HttpUtils.hasDefaultProxy()) {
         setDefaultProxy();
      }
      return client.execute(request);
   }

   /**
    * 执行POST请求
    * 
    * @param context
    * @param post
    * @throws IOException
    */
   public static HttpResponse executePost(Context context, HttpPost post) throws IOException {
      if (NetUtils.isMobileConnected(context) && HttpUtils.hasDefaultProxy()) {
         applyProxyIfAbsent();
         return client.execute(post);
      } else {
         HttpParams params = client.getParams();
         if (params.getParameter(ConnRoutePNames.DEFAULT_PROXY) != null) {
            client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
         }
         return client.execute(post);
      }

   }

   /**
    * Only the host is checked. Any non-empty host counts, whatever getDefaultPort returns.
    */
   private static boolean hasDefaultProxy() {
      String host = android.net.Proxy.getDefaultHost();
      if (TextUtils.isEmpty(host)) {
         return false;
      } else {
         return true;
      }

   }

   private static void applyProxyIfAbsent() {
      HttpHost proxy;
      HttpParams params = client.getParams();
      if (params.getParameter(ConnRoutePNames.DEFAULT_PROXY) == null) {
         String host = android.net.Proxy.getDefaultHost();
         int port = android.net.Proxy.getDefaultPort();
         proxy = new HttpHost(host, port);
         client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
      }
   }
}
