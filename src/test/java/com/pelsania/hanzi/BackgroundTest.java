/*
 * Exercises the app's background paths through Robolectric: daily alarms and their re-arming, the
 * invisible autostart screen, push clicks, the download service and ActService's ad requests. Work
 * that runs on other threads is awaited with Wait.waitFor, and ApiServer is reset before each
 * test.
 */
package com.pelsania.hanzi;

import static com.pelsania.hanzi.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.evmeria.android.common.push.PushManager;
import com.evmeria.android.utils.UpdateApkService;
import com.pelsania.hanzi.natives.service.ActService;
import com.pelsania.hanzi.utils.autostart.AutoStartEmptyActivity;
import com.pelsania.hanzi.utils.autostart.AutoStartReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import apiserver.ApiServer;

@RunWith(HanziTestRunner.class)
public class BackgroundTest {

	private Application app;

	private AlarmManager alarmManager;

	@Before
	public void setUp() {
		// Clears the server's recorded state so one test's requests do not affect another.
		ApiServer.reset();
		app = RuntimeEnvironment.getApplication();
		alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	@Test
	public void splashArmsDailyAlarmsAndEachAlarmOrBootReArmsThem() throws Exception {
		// Implicit broadcasts reach manifest receivers only below targetSdk 26 (Robolectric delivers them anyway).
		assertTrue(app.getApplicationInfo().targetSdkVersion < 26);
		// Creating the splash is what arms the alarms.
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The list is copied because clearAlarms later cancels entries from the shadow's own list.
		List<ScheduledAlarm> alarms = new ArrayList<ScheduledAlarm>(shadowOf(alarmManager).getScheduledAlarms());
		// One autostart alarm and three clock alarms.
		assertEquals(4, alarms.size());
		long now = System.currentTimeMillis();
		for (ScheduledAlarm alarm : alarms) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertEquals(DateUtils.DAY_IN_MILLIS, alarm.getIntervalMs());
			// Each trigger must be a future next occurrence. Less than a day ahead, with two hours
			// of slack, is accepted.
			assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() < now + 26 * DateUtils.HOUR_IN_MILLIS);
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			String action = shadowOf(alarm.operation).getSavedIntent().getAction();
			int hour = at.get(Calendar.HOUR_OF_DAY);
			if (AutoStartReceiver.ACTION_AUTO_START.equals(action)) {
				// Only the hour is checked for autostart, so any minute within 3:00 to 4:59
				// passes.
				assertTrue(hour == 3 || hour == 4);
			} else {
				// FIRST fires at 2, SECOND at 10 and any other at 18, each exactly on the hour.
				// The action is the failure message.
				assertEquals(action, AutoStartReceiver.ACTION_FIRST_ALARM.equals(action) ? 2
						: AutoStartReceiver.ACTION_SECOND_ALARM.equals(action) ? 10 : 18, hour);
				assertEquals(0, at.get(Calendar.MINUTE));
			}
		}
		for (ScheduledAlarm alarm : alarms) {
			// Cancelling first means the four alarms counted afterwards must come from this firing
			// alone.
			clearAlarms();
			alarm.operation.send();
			String action = shadowOf(alarm.operation).getSavedIntent().getAction();
			// The expected log label is the text after the action's last dot.
			assertReArmedBy(action.substring(action.lastIndexOf('.') + 1));
			Intent started = shadowOf(app).getNextStartedActivity();
			// Only the autostart alarm opens a screen. It needs NEW_TASK because it starts from a
			// non-activity context.
			if (AutoStartReceiver.ACTION_AUTO_START.equals(action)) {
				assertEquals(AutoStartEmptyActivity.class.getName(), started.getComponent().getClassName());
				assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			} else {
				assertNull(started);
			}
		}
		clearAlarms();
		// Boot must re-arm too, logging the label taken from the action's last segment.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertReArmedBy("BOOT_COMPLETED");
	}

	private void clearAlarms() {
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			alarmManager.cancel(alarm.operation);
		}
	}

	private void assertReArmedBy(String from) {
		// Runs work the receiver posted to the main thread before counting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(from, 4, shadowOf(alarmManager).getScheduledAlarms().size());
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
			// Matches EventTracker's exact log text, "event <id> <label>".
			logged |= item.msg.equals("event hanzi_set_clock_time_new set_from_" + from);
		}
		assertTrue(from, logged);
	}

	@Test
	public void autoStartScreenShowsNothingAndFinishesAfterOneSecond() {
		Intent intent = new Intent(app, AutoStartEmptyActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AutoStartEmptyActivity screen = Robolectric.buildActivity(AutoStartEmptyActivity.class, intent).setup().get();
		// No views are added, so nothing is drawn.
		assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
		// A translucent window lets whatever is underneath stay visible.
		assertTrue(screen.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent }).getBoolean(0, false));
		assertFalse(screen.isFinishing());
		// One second of looper time fires the screen's delayed finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pushOpensWebPageThroughMenuOrBrowser() {
		String page = "http://api.service.example/info/3005.html";
		// The payload is key=value pairs separated by ';'. target chooses where the click leads.
		assertTrue(PushManager.deliverNotifyClick(app, "target=local_webview;title=新课;url=" + page));
		Intent toMenu = shadowOf(app).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), toMenu.getComponent().getClassName());
		// The extra key is spelled "pramas_push" in the code under test, and it holds the parsed
		// payload as a HashMap.
		assertEquals("新课", ((HashMap<?, ?>) toMenu.getSerializableExtra("pramas_push")).get("title"));
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, toMenu).setup();
		// The menu passes a local_webview push on to WebAdActivity as soon as it is set up.
		Intent toWeb = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals(WebAdActivity.class.getName(), toWeb.getComponent().getClassName());
		WebAdActivity web = Robolectric.buildActivity(WebAdActivity.class, toWeb).setup().get();
		assertEquals("新课", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl());
		// A menu already running gets the push through onNewIntent.
		menu.newIntent(toMenu);
		assertEquals(WebAdActivity.class.getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());

		// The browser target opens the URL with ACTION_VIEW rather than through the menu.
		PushManager.deliverNotifyClick(app, "target=browser;url=" + page);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(page), view.getData());
	}

	@Test
	public void downloadPushDownloadsUnderItsNotificationThenOffersInstall() throws Exception {
		String url = "http://api.service.example/download/hanzi.apk";
		// With no card mounted, the click only shows a toast and starts no service.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		PushManager.deliverNotifyClick(app, "target=download;title=识字;url=" + url);
		// The toast is posted asynchronously, so the test waits for it.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请先装载存储卡", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertNull(shadowOf(app).getNextStartedService());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PushManager.deliverNotifyClick(app, "target=download;title=识字;url=" + url);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(UpdateApkService.class.getName(), intent.getComponent().getClassName());
		// The destination is download/ under external storage, named after the URL's last path
		// segment.
		File file = new File(Environment.getExternalStorageDirectory(), "download/hanzi.apk");
		assertEquals(file.getPath(), intent.getStringExtra("filepath"));
		// Robolectric records started services without running them, so the service is built and
		// started by hand.
		Robolectric.buildService(UpdateApkService.class, intent).create().startCommand(0, 1);
		// The start toast is the title followed by a fixed suffix.
		assertEquals("识字开始下载", ShadowToast.getTextOfLatestToast());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		assertEquals(1, shown.size());
		RemoteViews view = shown.get(0).contentView;
		assertEquals(R.layout.notifycation_download_view, view.getLayoutId());
		View content = view.apply(app, new FrameLayout(app));
		assertEquals("识字", ((TextView) content.findViewById(R.id.notifycation_download_title_tv)).getText().toString());

		// The notification is removed when the download ends, and only after that is the install
		// screen started.
		waitFor(() -> shadowOf(notifications).getAllNotifications().isEmpty());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The full 6144 bytes that ApiServer returns for this URL must be on disk.
		assertEquals(6144, file.length());
	}

	@Test
	public void actServiceRequestsIconAndReferUrls() throws Exception {
		// ActService reads pkg, package_time and the two URLs, iurl and rurl, from these extras.
		Intent intent = new Intent(app, ActService.class).putExtra("package_time", 1500L).putExtra("pkg", "com.example.game")
				.putExtra("iurl", "http://api.service.example/icon/hanzi.png")
				.putExtra("rurl", "http://api.service.example/download/hanzi.apk");
		Robolectric.buildService(ActService.class, intent).create().startCommand(0, 1);
		// Each task logs the stand-in's answer to its GET.
		waitFor(() -> ShadowLog.getLogsForTag("AdsMOGO SDK").stream().filter(i -> i.msg.endsWith(" -> 200")).count() == 2);
		// Each URL must appear in its own log line with the package and time, which shows both
		// tasks ran.
		for (String url : new String[] { intent.getStringExtra("iurl"), intent.getStringExtra("rurl") }) {
			assertTrue(url, ShadowLog.getLogsForTag("AdsMOGO SDK").stream()
					.anyMatch(i -> i.msg.equals("com.example.game 1500 " + url + " -> 200")));
		}
	}
}
