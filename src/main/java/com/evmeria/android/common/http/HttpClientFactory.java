/*
 * Builds and caches one Apache HttpClient per caller-supplied tag, each wrapped in an HttpSession.
 * Every client gets its own thread-safe connection manager limited to one connection, fixed
 * timeouts, and a UTF-8, HTTP/1.1 setup. It registers plain http on port 80 and https on port 443
 * through a TLS socket factory. A retry handler allows one retry, and the keep-alive strategy
 * falls back to 30 seconds. getClient and closeAll share the static map under the class lock.
 */
package com.evmeria.android.common.http;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class HttpClientFactory {
	/**
	 * One connection per client, so a second concurrent request on the same tag waits for it, for
	 * up to CONNECTION_MANAGER_TIMEOUT.
	 */
	private static final int MAX_TOTAL_CONNECTIONS = 1;
	private static final int CONNECTION_MANAGER_TIMEOUT = 20 * 1000;
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int SO_TIMEOUT = 7 * 1000;
	private static final int SOCKET_BUFFER_SIZE = 8192;

	/**
	 * Keyed by tag; read and changed only inside the synchronized getClient and closeAll.
	 */
	private static HashMap<String, HttpSession> clients = new HashMap<String, HttpSession>(2);

	/**
	 * A new session with its own client and connection manager is created and kept when the map has
	 * no entry for the tag; later calls for that tag return the kept session.
	 */
	public static synchronized HttpSession getClient(String tag) {
		HttpSession client = clients.get(tag);
		if (client == null) {
			client = new HttpSession(createClient(), tag);
			clients.put(tag, client);
		}
		return client;
	}

	private static DefaultHttpClient createClient() {
		BasicHttpParams params = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
		ConnManagerParams.setTimeout(params, CONNECTION_MANAGER_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		HttpClientParams.setRedirecting(params, true);
		HttpProtocolParams.setUserAgent(params, "Android client");
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream gives an empty key store, which the superclass
			// constructor requires.
			trustStore.load(null, null);
			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", sf, 443));
		} catch (Exception e) {
		}

		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		DefaultHttpClient client = new DefaultHttpClient(manager, params);
		
		/*调用retryRequest()方法，可以让在HttpRequestRetryHandler(retryHandler)
		 * 中调用setHttpRequestRetryHandler方法，重写retryRequest()方法，可以让
		 * 连接自动重试。
		*/ 
		client.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
			public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
				// Do not retry if over max retry count
				if (executionCount >= 2) {
					return false;
				}
				// This check comes before the idempotency test, so a dropped connection is retried
				// even for a POST.
				if (exception instanceof NoHttpResponseException) {
					// Retry if the server dropped connection on us
					return true;
				}
				if (exception instanceof SSLHandshakeException) {
					// Do not retry on SSL handshake exception
					return false;
				}
				HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
				// Requests that carry a body, such as POST and PUT, are not retried for other I/O
				// errors.
				boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
				if (idempotent) {
					// Retry if the request is considered idempotent
					return true;
				}
				return false;
			}
		});
		
		client.setKeepAliveStrategy(new DefaultConnectionKeepAliveStrategy() {

			/**
			 * 使HttpClient实现当keep-alive header不存在时仍保持连接
			 */
			@Override
			public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
				long keepAlive = super.getKeepAliveDuration(response, context);
				// The superclass returns -1 when the response has no Keep-Alive timeout, and that
				// case becomes 30 seconds.
				if (keepAlive == -1) {
					keepAlive = 30 * 1000;
				}
				return keepAlive;
			}
		});
		
		return client;
	}

	private HttpClientFactory() {
	}

	/**
	 * Shuts down each kept connection manager and empties the map, so the next getClient call for
	 * a tag builds a fresh session. Sessions fetched earlier still wrap their shut-down managers.
	 */
	public static synchronized void closeAll() {
		for (String tag : clients.keySet()) {
			HttpSession httpSession = clients.get(tag);
			httpSession.shutdown();
		}
		clients.clear();
	}

	/**
	 * Both socket methods build sockets from its own TLS context instead of the superclass's, and
	 * the superclass still applies the hostname verifier set in createClient.
	 */
	private static class TlsSocketFactory extends SSLSocketFactory {

		/**
		 * Runs after super(truststore) returns and before the constructor body, so the field is
		 * ready for init.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// the platform's default trust managers verify the server certificate chain
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
				UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

}
