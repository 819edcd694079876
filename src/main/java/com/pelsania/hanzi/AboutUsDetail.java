/*
 * Shows the agreement page bundled in the app's assets in a WebView with JavaScript enabled. Three
 * text buttons close the screen, step back in the page history, or reload the page.
 */
package com.pelsania.hanzi;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class AboutUsDetail extends BaseActivity implements View.OnClickListener {
	WebView webView;
	private TextView back_btn;
	private TextView back_web;
	private TextView reload_web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_us_detail);

		back_btn = (TextView)findViewById(R.id.back_tv);
		back_btn.setOnClickListener(this);

		back_web = (TextView)findViewById(R.id.back_web);
		back_web.setOnClickListener(this);

		reload_web = (TextView)findViewById(R.id.reload_web);
		reload_web.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.web_about_us);
		webView.loadUrl("file:///android_asset/appshare_agreement.html");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
	}

	/**
	 * Dispatches by view reference, so clicks from any other view are ignored.
	 */
	@Override
	public void onClick(View v) {
		if(v == back_btn){
			finish();
		}else if(v == back_web){
			webView.goBack();
		}else if(v == reload_web){
			webView.reload();
		}
	}
}
