/*
 * Runs GuestFeedbackActivity under Robolectric against the ApiServer that HanziTestRunner starts,
 * and judges each case by the rows laid out on screen, the lists the server records, and the
 * latest toast or dialog. Sending and reply polling finish off the main thread, so the tests wait
 * with waitFor instead of asserting at once. Every test starts from a reset server, so counts such
 * as one feedback entry or one request are exact. Some tests destroy the screen and build a new
 * one to check what carries over to the next instance.
 */
package com.pelsania.hanzi;

import static com.pelsania.hanzi.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeria.android.guestfeedback.GuestFeedbackActivity;

import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** The feedback screen: the local history, sending, and the team's replies from the server. */
@RunWith(HanziTestRunner.class)
public class FeedbackTest {

	@Before
	public void setUp() {
		// The size checks below count from zero, so entries left by an earlier test would break
		// them.
		ApiServer.reset();
	}

	/**
	 * Lets waitFor lambdas, which cannot throw the checked JSONException, read a server list; a
	 * parse failure becomes an IllegalStateException and fails the test.
	 */
	private static List<Map<String, String>> server(String list) {
		try {
			return ApiServer.list(list);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The rows on screen, one "guest:text" or "team:text" a line. */
	private static String rows(GuestFeedbackActivity screen) {
		// Reads the child views the ListView has laid out, not the adapter, so only rows on screen
		// count; a row with a team_reply_tv view is a reply, and any other row is read from
		// user_feedback_tv, so a reply then a message gives "team:a\nguest:b\n".
		ListView list = screen.getListView();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView team = (TextView) list.getChildAt(i).findViewById(R.id.team_reply_tv);
			TextView guest = (TextView) list.getChildAt(i).findViewById(R.id.user_feedback_tv);
			rows.append(team != null ? "team:" + team.getText() : "guest:" + guest.getText()).append('\n');
		}
		return rows.toString();
	}

	private static void send(GuestFeedbackActivity screen, String text) {
		((EditText) screen.findViewById(R.id.et)).setText(text);
		screen.findViewById(R.id.send).performClick();
	}

	@Test
	public void sentMessageIsShownAtOnceSavedAndReachesTheServer() throws Exception {
		ActivityController<GuestFeedbackActivity> first = Robolectric.buildActivity(GuestFeedbackActivity.class).setup();
		final GuestFeedbackActivity screen = first.get();
		assertEquals("意见反馈", ((TextView) screen.findViewById(R.id.showTitle)).getText().toString());
		// The padding is deliberate: the row and the server copy must both hold the trimmed text,
		// and the field must be emptied after the send.
		send(screen, "  字再大一点  ");
		assertEquals("", ((EditText) screen.findViewById(R.id.et)).getText().toString());
		waitFor(() -> rows(screen).equals("guest:字再大一点\n"));
		View row = screen.getListView().getChildAt(0);
		assertTrue(((TextView) row.findViewById(R.id.user_feedback_tv_time)).getText().toString()
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		waitFor(() -> server("feedback").size() == 1);
		assertEquals("字再大一点", server("feedback").get(0).get("message"));
		assertEquals("4", server("feedback").get(0).get("age"));
		first.destroy();

		// A new instance built after destroy still lists the message, so the message is read back
		// from what the first screen saved.
		ActivityController<GuestFeedbackActivity> again = Robolectric.buildActivity(GuestFeedbackActivity.class).setup();
		waitFor(() -> rows(again.get()).equals("guest:字再大一点\n"));
		again.destroy();
	}

	@Test
	public void repliesAreAppendedOnceEachAlsoAfterASend() throws Exception {
		ApiServer.addTeamReply("谢谢，字体已放大");
		ActivityController<GuestFeedbackActivity> first = Robolectric.buildActivity(GuestFeedbackActivity.class).setup();
		// A reply already on the server appears as the screen loads, and the loading dialog is
		// closed by then.
		waitFor(() -> rows(first.get()).equals("team:谢谢，字体已放大\n"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		send(first.get(), "还想要拼音");
		waitFor(() -> server("feedback").size() == 1);
		first.destroy();

		// The send's response is read through, so the next poll gets the client's one connection.
		ApiServer.addTeamReply("拼音也会加上");
		// The exact match requires every row to appear once and in order: the saved message sits
		// between the two replies, and the first reply is not added again.
		ActivityController<GuestFeedbackActivity> again = Robolectric.buildActivity(GuestFeedbackActivity.class).setup();
		waitFor(() -> rows(again.get()).equals("team:谢谢，字体已放大\nguest:还想要拼音\nteam:拼音也会加上\n"));
		again.destroy();
	}

	@Test
	public void emptyMessageIsNeitherSavedNorSent() throws Exception {
		ActivityController<GuestFeedbackActivity> controller = Robolectric.buildActivity(GuestFeedbackActivity.class).setup();
		GuestFeedbackActivity screen = controller.get();
		send(screen, "   ");
		assertEquals("请输入反馈信息！", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) screen.findViewById(R.id.et)).getText().toString());
		// The single request is the reply poll sent at startup; the pause gives any send time to
		// arrive before the check that the last request is still the poll.
		waitFor(() -> server("requests").size() == 1);
		Thread.sleep(300);
		assertEquals("aps.getGuestbookReplyList", server("requests").get(server("requests").size() - 1).get("method"));
		assertTrue(server("feedback").isEmpty());
		assertEquals(0, screen.getListAdapter().getCount());
		controller.destroy();
	}

	@Test
	public void withoutNetworkItSaysSoAndShowsNoLoading() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network means no connection; the toast is already there after setup
		// without any waitFor, and no dialog of any kind was created.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ActivityController<GuestFeedbackActivity> controller = Robolectric.buildActivity(GuestFeedbackActivity.class).setup();
		assertEquals("暂无网络，请检查网络连接！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		controller.destroy();
	}

	@Test
	public void aFailedSendIsToldToTheUser() throws Exception {
		// On a mobile network through a system proxy that is down.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// Binding port 0 picks a free port, and the try-with-resources closes it again, so the
		// proxy points at a port where nothing listens and connections fail.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			ActivityController<GuestFeedbackActivity> controller = Robolectric.buildActivity(GuestFeedbackActivity.class).setup();
			send(controller.get(), "字再大一点");
			waitFor(() -> "发送失败，请检查网络连接！".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(server("feedback").isEmpty());
			controller.destroy();
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void theReplyPollEndsWithTheScreen() throws Exception {
		// Threads that were alive before the screen opened are excluded, so only threads it
		// started with the default Thread- names are waited on.
		Set<Thread> earlier = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		ActivityController<GuestFeedbackActivity> controller = Robolectric.buildActivity(GuestFeedbackActivity.class).setup();
		waitFor(() -> server("requests").size() == 1);
		controller.destroy();
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().startsWith("Thread-") && !earlier.contains(t)));
	}

	@Test
	public void theScreenLeavesNoCursorOpen() throws Exception {
		List<String> leaks = new CopyOnWriteArrayList<String>();
		// StrictMode reports a closable that is finalized without being closed; Runnable::run as
		// the executor makes the listener record the report on the thread that raises it.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects()
				.penaltyListener(Runnable::run, v -> leaks.add(Log.getStackTraceString(v))).build());
		ActivityController<GuestFeedbackActivity> controller = Robolectric.buildActivity(GuestFeedbackActivity.class).setup();
		send(controller.get(), "字再大一点");
		waitFor(() -> server("feedback").size() == 1);
		controller.destroy();
		// Reports come only from finalization, so the loop gives unreachable objects repeated
		// chances to be collected and finalized; only traces that mention the activity count.
		for (int i = 0; i < 20; i++) {
			System.gc();
			System.runFinalization();
		}
		assertTrue(leaks.stream().noneMatch(leak -> leak.contains("GuestFeedbackActivity")));
	}
}
