/*
 * Builds one DefaultHttpClient over a pooling connection manager, so API requests on several
 * threads can share it. newInstance is the only way to create one.
 */
package com.evmeria.android.core;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The HTTP client the API requests share between threads: pooled connections, timeouts and the
 * app's user agent.
 */
public class AppHttpClient extends DefaultHttpClient {

	private AppHttpClient(HttpParams params) {
		// A pooling manager, unlike the single-connection default, allows concurrent requests from
		// several threads.
		super(new PoolingClientConnectionManager(), params);
	}

	public static AppHttpClient newInstance(String userAgent) {
		HttpParams params = new BasicHttpParams();
		// Connect and read timeouts are both 20000 ms, so a stalled request fails after about 20
		// seconds.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpProtocolParams.setUserAgent(params, userAgent);
		return new AppHttpClient(params);
	}

	public void close() {
		// Shutting down the pool closes every connection, so the client cannot be used after
		// close.
		getConnectionManager().shutdown();
	}
}
