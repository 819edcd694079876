/*
 * About screen whose four rows and back button all go through the single onClick. It opens the
 * about page (AboutUsWeb), the agreement page (AboutUsDetail), a market launch for the configured
 * package names, or the share dialog. The back button also gets a touch listener that swaps its
 * pressed and normal drawables.
 */
package com.pelsania.hanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evmeria.android.share.ShareHelper;
import com.evmeria.android.utils.MarketUtil;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener
		, View.OnTouchListener {

	private RelativeLayout btn_about_us;
	private RelativeLayout btn_about_deal,btn_about_share;
	private RelativeLayout btn_about_use;

	private ImageButton btn_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		btn_about_us = (RelativeLayout) findViewById(R.id.about_us_ichinese);
		btn_about_us.setOnClickListener(this);

		btn_about_deal = (RelativeLayout) findViewById(R.id.about_us_deal);
		btn_about_deal.setOnClickListener(this);

		btn_about_use = (RelativeLayout) findViewById(R.id.about_us_use);
		btn_about_use.setOnClickListener(this);

		btn_about_share = (RelativeLayout) findViewById(R.id.about_us_share);
		btn_about_share.setOnClickListener(this);

		btn_back = (ImageButton) findViewById(R.id.more_back_btn);
		// Both listeners are set. onTouch only changes the background and returns false, so the
		// tap still reaches onClick.
		btn_back.setOnTouchListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_about_us || v == btn_about_deal || v == btn_about_use || v == btn_about_share) {

			if(v == btn_about_us){
				Bundle bundle = new Bundle();
				bundle.putString("title", "关于我们");
				Intent intent = new Intent();
				intent.setClass(AboutUsActivity.this, AboutUsWeb.class);
				startActivity(intent);
			}
			if(v == btn_about_deal){
				Bundle bundle = new Bundle();
				bundle.putString("title", "网络协议");
				Intent intent = new Intent();
				intent.setClass(AboutUsActivity.this, AboutUsDetail.class);
				startActivity(intent);
			}
			if(v == btn_about_use){
				// The same share_packagenames array is passed here and to the share dialog below.
				MarketUtil.launchMarket(AboutUsActivity.this,getResources().getStringArray(R.array.share_packagenames));
			}
			if(v == btn_about_share){
				showShareDialog();
			}
		}
		// Matched by id rather than by field reference, and checked separately from the four rows
		// above.
		if (v.getId() == R.id.more_back_btn) {
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == btn_back) {
			// Only DOWN and UP change the background; other actions leave it as it is.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.common_return_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.common_return_normal);
			}
		}
		return false;
	}

	private void showShareDialog(){
		// Passes a fixed Chinese recommendation text with a download link, together with the
		// share_packagenames array.
		ShareHelper.shareToApps(this,"正在给孩子用《我爱汉字》，一款由示例工作室出品的儿童识字软件。推荐你也去下载一个，http://m.vendor.example/phone/product_3005.html",getResources().getStringArray(R.array.share_packagenames));
	}

}
