/*
 * Covers the menu's more screen, the about screen, and the web and product-list screens, checking
 * what each tap would start through Robolectric's recorded intents, services and dialogs.
 * Installed apps and intent handlers are faked in Robolectric's package manager, and the
 * ApiServer, reset before each test, answers the update check and the product list. Results that
 * arrive in the background are awaited with waitFor, and everything else is checked right after
 * the click.
 */
package com.pelsania.hanzi;

import static com.pelsania.hanzi.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeria.android.guestfeedback.GuestFeedbackActivity;
import com.evmeria.android.utils.UpdateApkService;
import com.pelsania.hanzi.common.Constant;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** The screens behind the menu's "more" button, and the two screens nothing opens. */
@RunWith(HanziTestRunner.class)
public class MoreTest {

	@Before
	public void setUp() {
		// Otherwise, setProductInfo changes made by one test would reach the next.
		ApiServer.reset();
	}

	/**
	 * Takes the next recorded intent off the queue and returns its target class name.
	 */
	private static String started(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Registers a package with a version name and a launcher entry, so code that looks for
	 * launchable apps or reads a package's version finds it; the version test calls it twice for
	 * one package, first 5.0 and then 4.5.
	 */
	private static void installLauncherApp(String pkg, String versionName) throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = versionName;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// addActivityIfNotPresent keeps repeated installs of the same package from adding the
		// activity twice.
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void moreRowsOpenAboutAndFeedbackAndBackCloses() {
		MenuMore more = Robolectric.buildActivity(MenuMore.class).setup().get();
		// The row label carries the app's version name.
		assertEquals("软件更新 (V2.9.0527010)", ((TextView) more.findViewById(R.id.softw_update_ri)).getText().toString());
		// With the checked package not installed, the row is hidden.
		assertEquals(View.GONE, more.findViewById(R.id.about_wechat).getVisibility());
		more.findViewById(R.id.about_gdd).performClick();
		assertEquals(AboutUsActivity.class.getName(), started(more));
		more.findViewById(R.id.feedback).performClick();
		assertEquals(GuestFeedbackActivity.class.getName(), started(more));
		more.findViewById(R.id.more_back_btn).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void weChatRowShowsOnlyBeforeVersion5AndOpensTheQrPage() throws Exception {
		// Version 5.0 hides the row and 4.5 shows it, so the boundary lies at 5.
		installLauncherApp("com.tencent.mm", "5.0");
		assertEquals(View.GONE, Robolectric.buildActivity(MenuMore.class).setup().get()
				.findViewById(R.id.about_wechat).getVisibility());
		installLauncherApp("com.tencent.mm", "4.5");
		Intent qr = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://qr/EXAMPLE_QR_CODE"));
		// Registering a handler for the QR view intent lets the click resolve it and start it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(qr, resolver("com.tencent.mm"));
		MenuMore more = Robolectric.buildActivity(MenuMore.class).setup().get();
		View row = more.findViewById(R.id.about_wechat);
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		assertEquals(qr.getData(), shadowOf(more).getNextStartedActivity().getData());
	}

	@Test
	public void updateCheckGivesNoUpdateFailureOrTheDialogAndAlwaysClosesLoading() throws Exception {
		final MenuMore more = Robolectric.buildActivity(MenuMore.class).setup().get();
		View row = more.findViewById(R.id.softw_update);
		row.performClick();
		waitFor(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(more.progressDialog.isShowing());
		// A null version from the server must end in the failure toast, with the loading dialog
		// shown while the request runs and closed afterwards.
		ApiServer.setProductInfo("prd_version", null);
		row.performClick();
		assertTrue(more.progressDialog.isShowing());
		waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(more.progressDialog.isShowing());
		ApiServer.setProductInfo("prd_version", "3.1.0107011");
		row.performClick();
		// Success opens a second dialog, so the wait ends once the latest dialog is no longer the
		// loading one.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != more.progressDialog);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("有新版本，是否升级？"));
		assertFalse(more.progressDialog.isShowing());
		// 10.0.0 must also count as newer than 2.9.0527010 even though "1" sorts before "2" as a
		// character, so comparing the strings character by character would miss this update.
		ApiServer.setProductInfo("prd_version", "10.0.0");
		row.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != more.progressDialog);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("有新版本，是否升级？"));
	}

	/**
	 * The least the package manager needs to report an activity that handles an intent: its
	 * package and class name.
	 */
	private static ResolveInfo resolver(String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".View";
		return info;
	}

	@Test
	public void aboutRowsOpenThePagesAndTheMarketOrItsWebPage() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.about_us_ichinese).performClick();
		assertEquals(AboutUsWeb.class.getName(), started(about));
		about.findViewById(R.id.about_us_deal).performClick();
		assertEquals(AboutUsDetail.class.getName(), started(about));
		about.findViewById(R.id.about_us_use).performClick();
		// With no handler for the store link, the row opens a web page; once a handler is
		// registered, the same row opens the store link itself.
		assertEquals("soft.3g.cn", shadowOf(about).getNextStartedActivity().getData().getHost());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelsania.hanzi"));
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(market, resolver("com.android.vending"));
		about.findViewById(R.id.about_us_use).performClick();
		assertEquals(market.getData(), shadowOf(about).getNextStartedActivity().getData());
		about.findViewById(R.id.more_back_btn).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void shareOffersTheListedAppsAndSendsTheTextToTheOnePicked() throws Exception {
		installLauncherApp("com.tencent.mm", "6.0");
		installLauncherApp("com.sina.weibo", "9.0");
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.about_us_share).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser offers exactly the two faked apps, and clicking item 1 sends the share to
		// the package at that row.
		assertEquals(2, chooser.getListView().getAdapter().getCount());
		shadowOf(chooser).clickOnItem(1);
		Intent send = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.sina.weibo", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://m.vendor.example/phone/product_3005.html"));
	}

	@Test
	public void webPagesShowTheirAssetWithBackReloadAndClose() throws Exception {
		Class<?>[] screens = { AboutUsWeb.class, AboutUsDetail.class };
		int[] webViews = { R.id.about_us_web, R.id.web_about_us };
		String[] pages = { "about_us_web.html", "appshare_agreement.html" };
		for (int i = 0; i < screens.length; i++) {
			// Both screens use the same ids for back, reload and close, so one loop checks them.
			BaseActivity page = (BaseActivity) Robolectric.buildActivity(screens[i].asSubclass(BaseActivity.class)).setup().get();
			WebView web = (WebView) page.findViewById(webViews[i]);
			assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
			// The shadow only records the URL, so opening the asset is what proves the page ships
			// with the app.
			page.getAssets().open(pages[i]).close();
			// Two history entries give the back button an earlier page to return to; back and
			// reload must then each be invoked exactly once.
			shadowOf(web).pushEntryToHistory("file:///android_asset/" + pages[i]);
			shadowOf(web).pushEntryToHistory("http://api.service.example/info/3005.html"); // a link followed
			page.findViewById(R.id.back_web).performClick();
			page.findViewById(R.id.reload_web).performClick();
			assertEquals(1, shadowOf(web).getGoBackInvocations());
			assertEquals(1, shadowOf(web).getReloadInvocations());
			page.findViewById(R.id.back_tv).performClick();
			assertTrue(page.isFinishing());
		}
		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		assertEquals("file:///android_asset/web_contact_us.html",
				shadowOf((WebView) contact.findViewById(R.id.web_contact_us)).getLastLoadedUrl());
		contact.getAssets().open("web_contact_us.html").close();
	}

	@Test
	public void inAppBrowserShowsThePageAndHandsApkLinksToTheDownloadService() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WebAdActivity.class)
				.putExtra("title", "新版本").putExtra("url", "http://api.service.example/info/3005.html");
		WebAdActivity browser = Robolectric.buildActivity(WebAdActivity.class, open).setup().get();
		assertEquals("新版本", ((TextView) browser.findViewById(R.id.title_tv)).getText().toString());
		WebView web = (WebView) browser.findViewById(R.id.web_webview);
		assertEquals("http://api.service.example/info/3005.html", shadowOf(web).getLastLoadedUrl());
		browser.findViewById(R.id.reload_web).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		browser.findViewById(R.id.title_view).performClick();
		assertTrue(browser.isFinishing());

		// The expected download path is built under external storage, which is marked mounted
		// first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// an "_" before the last "/" must not cut the name
		String apk = "http://api.service.example/download_area/ihome_final_aps.apk";
		// Returning true means the WebView does not load the link itself; the file name is the
		// last path segment cut at its first "_", so ihome_final_aps.apk becomes ihome.apk under
		// hzdownload.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk));
		Intent service = shadowOf(browser).getNextStartedService();
		assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
		assertEquals("新版本", service.getStringExtra("title"));
		assertEquals(apk, service.getStringExtra("url_apk"));
		assertEquals(Environment.getExternalStorageDirectory().getPath() + "/hzdownload/ihome.apk", service.getStringExtra("filepath"));
	}

	@Test
	public void productListShowsEachProductAndATapOpensItsPage() throws Exception {
		MoreAppActivity moreApps = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		final ListView list = (ListView) moreApps.findViewById(R.id.moreapp_listview);
		// The list is filled in the background, so the wait covers both the adapter and its four
		// laid-out rows.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
		String[] names = { "汉字学习", "拼音练习", "古诗诵读", "数字儿歌" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
		}
		// Icons are cached under Constant.CACHEDIR in a file named by the hash code of the URL
		// string, so the file appearing shows the download finished.
		File icon = new File(Constant.CACHEDIR, String.valueOf("http://api.service.example/icon/hanzi.png".hashCode()));
		waitFor(icon::exists);
		// The first product opens a download link and logs a click event with its id; the fourth
		// opens an info page instead, so each tap follows its own product's link.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("http://api.service.example/download/hanzi.apk", shadowOf(moreApps).getNextStartedActivity().getDataString());
		assertTrue(ShadowLog.getLogsForTag("EventTracker").stream().anyMatch(l -> l.msg.equals("event click_moreapp_item 3005")));
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals("http://api.service.example/info/3008.html", shadowOf(moreApps).getNextStartedActivity().getDataString());
		moreApps.findViewById(R.id.mm_btn_Back).performClick();
		assertTrue(moreApps.isFinishing());
	}
}
