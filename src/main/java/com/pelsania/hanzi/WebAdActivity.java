/*
 * Shows a web page in a WebView, titled and addressed by the "title" and "url" extras of the
 * starting intent, and sends APK links and downloads to UpdateApkService instead of a browser.
 * onCreate reads the extras and calls initPage. initPage configures the WebView and installs a
 * client that keeps navigation inside the view and drives a loading dialog. It also installs a
 * download listener and wires the toolbar buttons. The client and the listener build the same
 * service bundle ("title", "url_apk", and a "filepath" under /hzdownload/ on external storage),
 * and both use the title field, which the listener may overwrite.
 */
package com.pelsania.hanzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.android.core.MyApplication;
import com.evmeria.android.utils.SdCardCacheUtils;
import com.evmeria.android.utils.StringUtils;
import com.evmeria.android.utils.UpdateApkService;

@SuppressLint("DefaultLocale")
public class WebAdActivity extends BaseActivity implements View.OnClickListener{

	private WebView webView;
	private String title = "";

	private TextView back_web, reload_web;
	private RelativeLayout back_top;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		
		Bundle bundle = getIntent().getExtras();
		// Without extras initPage never runs, so webView and the buttons stay null and no page is
		// loaded.
		if(bundle!=null){
			title = bundle.getString("title");
			TextView title_tv = (TextView)this.findViewById(R.id.title_tv);
			title_tv.setText(title);
			String url = bundle.getString("url");
			initPage(url);
		}
	}
	
	

	@SuppressLint("SetJavaScriptEnabled")
	private void initPage(String url){
		
		webView = (WebView) findViewById(R.id.web_webview);
		
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);

		webSettings.setBuiltInZoomControls(true);// 是否显示缩放按钮，默认false
		webSettings.setUseWideViewPort(true);// 设置是否支持viewport属性，默认值false
		// 当该属性被设置为true时，传递给页面的view port与使用的WebView的布局大小一致；
		// 当被设置为false的时候，或者默认的情况，页面宽度总是设置为WebView宽度。通常和setLoadWithOverviewMode合起来使用。
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setWebViewClient(new WebViewClient() {
			// 跳转网页添加在交互界面中而不是浏览器里只要继承webViewClient　就行
			@Override
			@SuppressLint("DefaultLocale")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url123:" + url);
				if(StringUtils.isEmpty(url)||!url.toLowerCase().endsWith(".apk")){
					view.loadUrl(url);
				}else{
					try {
						// With no external storage mounted, the activity shows a toast and closes
						// instead of starting the download.
						if (!SdCardCacheUtils.isExternalStorageMounted()) {
							MyApplication.showToast("请先装载存储卡");
							finish();
							return true;
						}else {
							String name=apkName(url);
							Intent updateIntent = new Intent(WebAdActivity.this,
									UpdateApkService.class);
							Bundle bundle = new Bundle();
							bundle.putString("title", title);
							bundle.putString("url_apk", url);
							// The saved name comes from apkName, so a link ending in
							// "game_1.2.apk" is stored as hzdownload/game.apk under the external
							// storage root.
							bundle.putString("filepath",Environment.getExternalStorageDirectory().getPath()+"/hzdownload/" + 	name);
							updateIntent.putExtras(bundle);
							WebAdActivity.this.startService(updateIntent);
							Toast.makeText(WebAdActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
							// Returning true after finish tells the WebView the URL was handled,
							// so it does not also try to load the APK as a page.
							finish();
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Reached after view.loadUrl, or when starting the download threw; the superclass
				// result is returned in both cases.
				return super.shouldOverrideUrlLoading(view, url);

			}
			

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The dialog is closed by onPageFinished or onReceivedError, and in any case by
				// this thread after 6000 ms, so a page that never finishes does not keep it up.
				loadingDialog("加载中,请稍候...");
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(6000);
						} catch (Exception e) {
							e.printStackTrace();
							closeLoadingDialog();
						}
						closeLoadingDialog();
					}
				}).start();
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				closeLoadingDialog();
				super.onPageFinished(view, url);
			}
			

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				closeLoadingDialog();
			}
			
		});
		webView.setDownloadListener(new DownloadListener(){

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				try {
					if (!SdCardCacheUtils.isExternalStorageMounted()) {
						Toast.makeText(WebAdActivity.this, "请先装载存储卡", Toast.LENGTH_SHORT).show();
						finish();
					}else {
						// Any download reaches the service whatever its extension; its saved name
						// still comes from apkName, so a name without "_" is kept unchanged.
						String name=apkName(url);
						// The download title is chosen by the saved file name, and any unlisted
						// name gets a generic title. This assignment changes the shared title
						// field, so APK links later handled in shouldOverrideUrlLoading carry this
						// title too.
						if(name.equals("ilisten.apk"))
							title = "口袋故事听听";
						else if(name.equals("istory.apk"))
							title = "口袋故事读读";
						else if(name.equals("ibook.apk"))
							title = "小书虫";
						else if(name.equals("ihome.apk"))
							title = "工爸儿童桌面";
						else 
							title = "应用下载中";
						Intent updateIntent = new Intent(WebAdActivity.this,
								UpdateApkService.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", title);
						bundle.putString("url_apk", url);
						bundle.putString("filepath",Environment.getExternalStorageDirectory().getPath()+"/hzdownload/" + 	name);
						updateIntent.putExtras(bundle);
						WebAdActivity.this.startService(updateIntent);
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		});
		webView.loadUrl(url);

		back_web = (TextView) findViewById(R.id.back_web);
		back_web.setOnClickListener(this);

		reload_web = (TextView) findViewById(R.id.reload_web);
		reload_web.setOnClickListener(this);
		back_top = (RelativeLayout) findViewById(R.id.title_view);
		back_top.setOnClickListener(this);
	}

	/** The saved file's name: the link's last path segment, cut at its first "_" (a_b.apk gives a.apk). */
	private static String apkName(String url) {
		String file = url.substring(url.lastIndexOf("/") + 1);
		return file.indexOf("_") < 0 ? file : file.substring(0, file.indexOf("_")) + ".apk";
	}

	public void backWebView() {
	}

	public void reLoad() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_web:// 返回
			webView.goBack();
			break;
		case R.id.reload_web:
			webView.reload();// 刷新
			break;
		case R.id.title_view:// 退出
			finish();
			break;
		default:

			break;
		}
		// Clears the pressed look on both toolbar buttons after any click.
		back_web.setPressed(false);
		reload_web.setPressed(false);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks back through the page history and leaves the activity only when
		// there is nothing left to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
