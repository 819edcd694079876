/*
 * Wraps one DefaultHttpClient and its tag and forwards each execute call to that client.
 * executePost and executeGetWithContext first remove any default proxy parameter from the client's
 * shared params. Because the factory shares one client per tag, that removal also applies to later
 * requests made with any method on the session.
 */
package com.evmeria.android.common.http;

import android.content.Context;
import android.net.Proxy;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

/**
 * Wraps one DefaultHttpClient and the tag it was created for; every execute method runs on
 * that shared client.
 */
public class HttpSession {
	
	private DefaultHttpClient client;
	protected String tag;
	
	public HttpSession(DefaultHttpClient client, String tag) {
		super();
		this.client = client;
		this.tag = tag;
	}

	public void shutdown() {
		// A null client is skipped; otherwise the connection manager is shut down.
		if (null != client) {
			client.getConnectionManager().shutdown();
		}
	}
	
	
	public HttpResponse executeHead(HttpHead httpHead) throws IOException {
		return client.execute(httpHead);
	}
	
	
	public HttpResponse executeGet(HttpHost httpHost, HttpGet httpGet) throws IOException {
		return client.execute(httpHost, httpGet);		
	}
	
	
	public HttpResponse execute(HttpUriRequest httpUriRequest) throws IOException {
		return client.execute(httpUriRequest);
	}
	
	
	public HttpResponse executeRequest(HttpHost target, HttpRequest request) throws IOException {
		return client.execute(target, request);
	}
	
	
	public HttpResponse executeGetWithContext(Context context, HttpGet httpGet) throws IOException {
				
		// These params are the client's own, so removing the proxy here lasts for every later
		// request on this client.
		if (null != client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY)) {
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		
		return client.execute(httpGet);
	}
	
	
	private void applyDefaultProxy() {
		
		if (null != client.getParams().getParameter(
				ConnRoutePNames.DEFAULT_PROXY)) {
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		
		// proxy
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		
		HttpHost proxy = new HttpHost(host, port);
		new BasicHttpParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
	}
	
	
	
	public HttpResponse executeRequestWithContext(Context context, HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public HttpResponse executePost(HttpPost httpPost) throws IOException {
		 
		if (null != client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY)) {
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		
		return client.execute(httpPost);
	}


}
