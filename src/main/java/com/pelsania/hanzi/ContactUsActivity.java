/*
 * Shows the contact page, an HTML file bundled in the app's assets, in a WebView, with JavaScript
 * turned on.
 */
package com.pelsania.hanzi;

import android.os.Bundle;
import android.webkit.WebView;

public class ContactUsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        WebView webView = (WebView) findViewById(R.id.web_contact_us);
        webView.loadUrl("file:///android_asset/web_contact_us.html");
        webView.getSettings().setJavaScriptEnabled(true);
    }

}
