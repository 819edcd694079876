/*
 * Sets up an MMU SDK banner ad in the activity's bannerParent container, with automatic refresh,
 * stretching and view-based accounting. A shared listener only logs each ad event.
 */
package com.pelsania.hanzi;

import android.app.Activity;
import android.view.ViewGroup;

import com.alimama.listener.MMUListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.BannerProperties;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.alimama.mobile.sdk.config.system.MMLog;

public class AdBannerUtils {
	// The older splash's ad key (Splash), a placeholder like the banner slot id below.
	public static final String mogoID = "YOUR_MOGO_ID";
	/**
	 * These statics are replaced on every setAdBanner call, so they always refer to the most
	 * recently set up banner.
	 */
	private static MMUSDK mmuSDK;
	private static BannerProperties properties;
	private static BannerController<?> mController;

	public static void setAdBanner(Activity activity){
		// The activity's content must already include R.id.bannerParent, so this belongs after
		// setContentView.
		ViewGroup viewGroup = (ViewGroup)activity.findViewById(R.id.bannerParent);
		mmuSDK = MMUSDKFactory.getMMUSDK();
		mmuSDK.init(activity.getApplication());
		properties = new BannerProperties(activity,"YOUR_SLOT_ID",viewGroup);
		properties.setStretch(true);
		properties.setManualRefresh(false);
		properties.setMMUListener(bannerListener);
		properties.setAcct(MmuProperties.ACCT.VIEW);
		mmuSDK.attach(properties);
		mController = properties.getController();
	}



	static MMUListener bannerListener = new MMUListener() {

		@Override
		public void onRequestAd() {
			// 广告开始请求的时候调用的方法
			MMLog.i("横幅广告开始请求");
		}
		@Override
		public void onReceiveAd(ViewGroup container) {
			// 广告请求成功的时候进行调用  ViewGroup为广告的容器
			MMLog.i("横幅广告请求成功");
		}
		@Override
		public void onFailedReceiveAd() {
			// 广告请求失败的时候调用
			MMLog.i("横幅广告请求失败");
		}
		@Override
		public void onClickAd() {
			// 广告被点击的时候调用，只记录一次
			MMLog.i("横幅广告被点击，只记录一次");
		}
		@Override
		public void onRealClickAd() {
			// 广告被点击的时候调用，点击一次会调用一次
			MMLog.i("横幅广告被点击");
		}
		// The only callback that returns a value; it returns false and logs nothing.
		@Override
		public boolean onCloseAd() {
			// 当广告关闭的时候调用
			return false;
		}
		@Override
		public void onInitFinish() {
			// 当广告参数初始化完成之后调用
			MMLog.i("横幅广告初始化完成");
		}
	};

}
