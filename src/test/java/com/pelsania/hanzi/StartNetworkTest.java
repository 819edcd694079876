/*
 * Checks the app's start-up network work against ApiServer: device registration from the splash,
 * the version check during the menu's preload with its download and install, server messages shown
 * on resume, and the closing of the shared HTTP sessions. Before each test, ApiServer's product
 * info, messages and request log are reset, along with the Constant flags the app raises. The app
 * makes its network calls on plain threads and posts their results to the main looper, so the
 * tests poll with Wait.waitFor, and the After method waits until every thread started during the
 * test has ended, so none of them runs on into the next test.
 */
package com.pelsania.hanzi;

import static com.pelsania.hanzi.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evmeria.android.common.device.DeviceRegister;
import com.evmeria.android.common.http.HttpClientFactory;
import com.evmeria.android.common.http.HttpSession;
import com.evmeria.android.core.MyApplication;
import com.evmeria.android.utils.UpdateApkService;
import com.pelsania.hanzi.common.Constant;

import org.apache.http.client.methods.HttpGet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import apiserver.ApiServer;

/** The start-up network jobs against the API server stand-in: registration, preload and update, server messages. */
@RunWith(HanziTestRunner.class)
public class StartNetworkTest {

	/**
	 * Newer than the app's 3.1.0107010 because its second part, 2, is greater than 1.
	 */
	private static final String NEWER = "3.2.0000000";

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Threads alive when this test instance was built; JUnit builds one instance per test, so the
	 * After check waits only for threads started during this test.
	 */
	private final Set<Thread> earlierThreads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());

	@Before
	public void setUp() {
		ApiServer.reset();
		Constant.isUpdateAPK = false;
		Constant.isPushMsg = false;
		// Lets the app write the downloaded file to external storage.
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
	}

	/** The app's network jobs run on plain threads: none this test starts may reach the next one. */
	@After
	public void waitForAppThreads() throws InterruptedException {
		// Unnamed Java threads are called "Thread-" plus a number; threads given other names are
		// not waited for.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().startsWith("Thread-") && !earlierThreads.contains(t)));
	}

	@Test
	public void firstStartRegistersTheDeviceOnce() throws Exception {
		startSplash();
		waitFor(() -> !DeviceRegister.needRegister());
		assertEquals(1, ApiServer.list("devices").size());

		// A second start finds the device already registered: once its threads end, the request
		// log holds exactly one aps.regDevice call.
		startSplash();
		waitForAppThreads();
		assertEquals(1, requests("aps.regDevice"));
	}

	/** Twice in one process: the second download reports its own progress, and each menu start preloads once. */
	@Test
	public void newerVersionFromPreloadDownloadsAndInstalls() throws Exception {
		ApiServer.setProductInfo("prd_version", NEWER);
		// Both upgrade kinds run in the same process, so the second pass also shows that the first
		// download's state does not spoil the second.
		for (String kind : new String[] { "recommend", "required" }) {
			ApiServer.setUpgradeKind(kind);
			// Counting the shown dialogs first lets nextDialog pick out the one this menu start
			// adds.
			int shown = ShadowDialog.getShownDialogs().size();
			Robolectric.buildActivity(MenuActivity.class).setup();
			AlertDialog offer = (AlertDialog) nextDialog(shown);
			assertTrue(shadowOf(offer).getMessage().toString().startsWith("有新版本，是否升级？"));
			// The preload also stores the server's version in the app_prdinfo preferences.
			assertEquals(NEWER, app.getSharedPreferences("app_prdinfo", 0).getString("prd_version", null));

			click(offer);
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			Intent[] install = new Intent[1];
			// The install intent is the sign that the download has finished.
			waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
			// The worker posts the progress, then the close, to the main looper: let it reach the close.
			waitFor(() -> !progress.isShowing());
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// 6144 bytes is the size of the file as served; the file on disk and the download
			// event's progress must both equal it, while the dialog ends at 100.
			assertEquals(6144, new File(install[0].getData().getPath()).length());
			assertEquals(6144, UpdateUtil.downloadEvent.getProgress());
			assertEquals(100, progress.getProgress());
			assertFalse(progress.isShowing());
		}
		// One preload request for each of the two menu starts.
		assertEquals(2, requests("ichinese.preload"));
	}

	/** A download that fails (the server has no such file) closes its dialog and installs nothing. */
	@Test
	public void aFailedDownloadInstallsNothing() throws Exception {
		ApiServer.setProductInfo("prd_version", NEWER);
		// Points the download at a file the server does not have.
		ApiServer.setProductInfo("prd_download_url", "http://api.service.example/download/missing.apk");
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(MenuActivity.class).setup();
		click((AlertDialog) nextDialog(shown));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void serverMessagesShowOnTheNextResume() throws Exception {
		// Each message kind gets a new menu: "msg" shows its text, "webopen" opens WebAdActivity
		// with the title and page, and "download" starts UpdateApkService with the title, the apk
		// address and a file path ending in /download/pinyin.apk.
		ApiServer.addPushMessage("msg", "通知", "今天更新了新字", "");
		assertEquals("今天更新了新字", shadowOf(messageOnNextResume()).getMessage().toString());

		String page = "http://api.service.example/info/3005.html";
		ApiServer.addPushMessage("webopen", "新活动", "去看看", page);
		click(messageOnNextResume());
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebAdActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("新活动", web.getStringExtra("title"));
		assertEquals(page, web.getStringExtra("url"));

		String apk = "http://api.service.example/download/pinyin.apk";
		ApiServer.addPushMessage("download", "拼音练习", "下载拼音练习", apk);
		click(messageOnNextResume());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
		assertEquals("拼音练习", service.getStringExtra("title"));
		assertEquals(apk, service.getStringExtra("url_apk"));
		assertTrue(service.getStringExtra("filepath").endsWith("/download/pinyin.apk"));

		// A message once shown is not shown again.
		Robolectric.buildActivity(MenuActivity.class).setup();
		// Once the new menu's threads end, isPushMsg is still down, so no message was brought
		// back.
		waitForAppThreads();
		assertFalse(Constant.isPushMsg);
	}

	@Test
	public void updateCheckAfterStartOffersTheUpdate() throws Exception {
		ApiServer.setProductInfo("prd_version", NEWER);
		SplashActivity splash = startSplash();
		// One second of the main looper's clock runs the splash's delayed step before the test
		// waits for the update check to raise isUpdateAPK.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> Constant.isUpdateAPK);
		int shown = ShadowDialog.getShownDialogs().size();
		// The menu is built from the splash's own intent; it shows the offer as soon as it is set
		// up and clears the flag.
		Robolectric.buildActivity(MenuActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		AlertDialog offer = (AlertDialog) ShadowDialog.getShownDialogs().get(shown);
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("有新版本，是否升级？"));
		assertFalse(Constant.isUpdateAPK);
	}

	/** Versions compare part by part as numbers: 10.0.0 comes after the app's 3.1.0107010. */
	@Test
	public void aVersionWithATwoDigitPartIsNewer() throws Exception {
		ApiServer.setProductInfo("prd_version", "10.0.0");
		startSplash();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> Constant.isUpdateAPK);
		// The flag is put down before the menu starts, so this offer must come from the menu's own
		// preload, which nextDialog waits for.
		Constant.isUpdateAPK = false;
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(MenuActivity.class).setup();
		assertTrue(shadowOf((AlertDialog) nextDialog(shown)).getMessage().toString().startsWith("有新版本，是否升级？"));
	}

	/** The sessions the request manager sets up are kept, so closeAll shuts down the one later requests use. */
	@Test
	public void closeAllShutsDownTheRequestManagersClients() throws Exception {
		// Getting the request manager sets up the sessions; the session fetched under
		// "tag_http_post" must refuse a request after closeAll, which it signals with
		// IllegalStateException.
		MyApplication.getInstance().getRequestManager();
		HttpSession post = HttpClientFactory.getClient("tag_http_post");
		HttpClientFactory.closeAll();
		try {
			post.execute(new HttpGet("http://api1.service.example/api.php"));
			fail("the session still runs requests");
		} catch (IllegalStateException shutDown) {
		}
	}

	private SplashActivity startSplash() {
		// The launcher intent, as the system would pass it on a real start.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.pelsania.hanzi");
		return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
	}

	/** Starts the menu, whose preload brings the server's message, and leaves and resumes it. */
	private static AlertDialog messageOnNextResume() throws Exception {
		// The preload raises isPushMsg once the message has arrived; the dialog only comes on a
		// later resume, so the menu is paused and resumed, and the first dialog added after the
		// count is the message.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		waitFor(() -> Constant.isPushMsg);
		int shown = ShadowDialog.getShownDialogs().size();
		menu.pause().resume();
		return (AlertDialog) ShadowDialog.getShownDialogs().get(shown);
	}

	/** Taps the dialog's first button; the dialog hands the tap on through the main looper. */
	private static void click(AlertDialog dialog) {
		// Idling the main looper hands the click on to the dialog's listener.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts the entries in the server's request log whose "method" equals the given one.
	 */
	private static int requests(String method) throws Exception {
		int n = 0;
		for (Map<String, String> request : ApiServer.list("requests")) {
			n += method.equals(request.get("method")) ? 1 : 0;
		}
		return n;
	}

	private static Dialog nextDialog(int shown) throws Exception {
		// Waits until a dialog beyond the first shown ones exists and returns the first of the new
		// ones.
		waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
		return ShadowDialog.getShownDialogs().get(shown);
	}
}
