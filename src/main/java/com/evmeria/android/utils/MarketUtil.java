/*
 * Opens a fixed app's store page when some activity handles the market link, otherwise a web page,
 * and injects key events from a background thread.
 */
package com.evmeria.android.utils;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class MarketUtil {

	/**
	 * Querying first keeps startActivity from failing with no activity found when no installed app
	 * handles the market scheme.
	 */
	public static void launchMarket(Context context, String... args) {
		// 查看该应用市场是否装有
		List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.pelsania.hanzi")), 0);
		if (infoList != null && infoList.size() > 0) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.pelsania.hanzi")));
		} else {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://soft.3g.cn/CommentList.php?waped=9&cooid=0&sysid=&isbibei=&Typelist=9&ftype=&tid=21394297257634048&title=%E6%88%91%E7%88%B1%E6%B1%89%E5%AD%97-%E5%B9%BC%E5%84%BF%E8%AE%A4%E7%9F%A5%E6%8B%BC%E9%9F%B3%E8%AF%86%E5%AD%97&bk=http%3a%2f%2fsoft.3g.cn%2fxuan%2fxuanInfo.php%3fwaped%3d9%26cooid%3d0%26sysid%3d%26Typelist%3d9%26id%3d17065%26cpk%3d1623817240")));
		}
	}

	/**
	 * sendKeyDownUpSync blocks and may not run on the main thread, so each call starts its own
	 * thread.
	 */
	public static void sendKeyEvent(final int keyCode) {
		new Thread(new Runnable() {
			public void run() {
				new Instrumentation().sendKeyDownUpSync(keyCode);
			}
		}).start();
	}

}
