/*
 * Shows a chat-style feedback screen backed by a local table reached through FeedbackDao. onCreate
 * shows the saved entries at once, then starts a background loop that polls the server every
 * minute, decodes and decrypts the reply list, saves each reply and reloads the list from the
 * database. Sending saves the message locally, refreshes the list and then posts it to the server
 * on a separate thread. Worker threads never touch views: they replace the shared mReplys field
 * and post a message to the main-thread handler, which gives the list to the adapter and scrolls
 * to the end. onDestroy stops the loop and closes the DAO.
 */
package com.evmeria.android.guestfeedback;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.android.guestfeedback.adapter.GuestbookAdapter;
import com.evmeria.android.guestfeedback.database.FeedbackDao;
import com.evmeria.android.guestfeedback.model.Feedback;
import com.evmeria.android.common.util.Base64Util;
import com.evmeria.android.guestfeedback.net.NetUtils;
import com.pelsania.hanzi.R;
import com.pelsania.hanzi.common.controls.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class GuestFeedbackActivity extends ListActivity implements View.OnClickListener {

	public static final String GUESTBOOK_ACTION = "aps.guestbook";
	/**
	 * Used as the CBC IV for every server response, so it must stay exactly 16 bytes long or
	 * decryptAes throws.
	 */
	public static final byte[] AES_IV = "gcsbbisagoodfath".getBytes();
	public static final String GET_REPLY_LIST_ACTION = "aps.getGuestbookReplyList";
	/**
	 * Pause between polls of the refresh loop, one minute.
	 */
	private static final int REFRESH_INTERVAL_MS = 60000;
	private EditText mEt;
	private Button mSend;
	private GuestbookAdapter gAdapter;
	/**
	 * Worker threads replace this list as a whole and the handler reads it on the main thread. It
	 * is never changed in place.
	 */
	private List<Feedback> mReplys;
	private TextView showTitle;
	private Context context;
	/**
	 * Volatile, so the refresh thread sees the false written by onDestroy without locking.
	 */
	private volatile boolean running;
	private Thread refreshThread;
	private FeedbackDao guestbookDao;

	private MyProgressDialog progressDialog;

	/**
	 * Builds the dialog only when there is none, so repeated calls reuse one dialog. It closes
	 * itself after 3 seconds even if no handler message ever arrives. If show() throws
	 * BadTokenException because the window cannot take a dialog, the screen carries on without
	 * one.
	 */
	public void showLoading() {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this,
					R.style.loading_dialog_progress);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage("加载中，请稍候");
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissLoading();
			}
		}, 3000);
	}

	protected void dismissLoading() {
		// Clearing the field makes a second call do nothing and makes the next showLoading build a
		// fresh dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_guestbook_activity);
		context = this;
		mEt = (EditText) findViewById(R.id.et);
		mSend = (Button) findViewById(R.id.send);
		mSend.setOnClickListener(this);
		findViewById(R.id.back_tv).setOnClickListener(this);
		showTitle = (TextView) findViewById(R.id.showTitle);
		showTitle.setText("意见反馈");

		guestbookDao = new FeedbackDao(this);

		// Local history is shown before any network call, so the screen fills even offline.
		mReplys = queryReplies(guestbookDao);
		gAdapter = new GuestbookAdapter(this, mReplys);
		setListAdapter(gAdapter);
		// Scrolls to the end so the newest entry, which is last, is in view.
		if (gAdapter.getCount() != 0) {
			getListView().setSelection(gAdapter.getCount());
		}

		// The dialog is shown only when a fetch can happen. Offline, fetchReplies returns null and
		// nothing would close the dialog except its 3-second timer.
		if (!NetUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "暂无网络，请检查网络连接！", Toast.LENGTH_LONG).show();
		} else {
			showLoading();// 显示加载对话框
		}

		running = true;
		// The first fetch runs at once, and later ones follow every REFRESH_INTERVAL_MS for as
		// long as running stays true.
		refreshThread = new Thread() {
			public void run() {
				while (running) {
					Message msg = handler.obtainMessage(MSG_REFRESH);
					List<Feedback> replys = fetchReplies();
					// running is checked again after the slow network call, so no rows are saved
					// once onDestroy has begun closing the DAO.
					if (replys != null && running) {
						boolean updated = false;
						for (Feedback reply : replys) {
							guestbookDao.save(reply);
							// updated turns true on the first saved reply, so it just means the
							// fetched list was not empty. An empty list causes no reload and no
							// message.
							if (!updated) {
								updated = true;
							}
						}
						if (updated) {
							// Reloads from the database instead of using the fetched list, so the
							// screen also shows locally sent messages in the DAO's order.
							mReplys = queryReplies(guestbookDao);
							handler.sendMessage(msg);
						}
					}
					// The interrupt from onDestroy cuts this sleep short, and the loop then sees
					// running false and exits.
					try {
						sleep(REFRESH_INTERVAL_MS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		refreshThread.start();
	}

	/**
	 * 获取本地保存的所有意见反馈
	 */
	public List<Feedback> queryReplies(FeedbackDao dao) {
		// Reads columns by position (0 id, 1 inorout, 2 replyid, 3 content, 4 create_ts), so it
		// depends on queryFeedbacks returning them in that order. An empty cursor gives an empty
		// list, never null.
		List<Feedback> replys = new ArrayList<Feedback>();
		Cursor replyCursor = dao.queryFeedbacks();
		while (replyCursor.moveToNext()) {
			Feedback reply = new Feedback();
			reply.setId(replyCursor.getInt(0));
			reply.setInOrOut(replyCursor.getInt(1));
			reply.setReplyId(replyCursor.getString(2));
			reply.setContent(replyCursor.getString(3));
			reply.setCreateTs(replyCursor.getString(4));
			replys.add(reply);
		}
		replyCursor.close();
		return replys;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// running is cleared before the interrupt so the woken thread leaves its loop instead of
		// polling again.
		running = false;
		refreshThread.interrupt();
		guestbookDao.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.send:
			// Trimmed, so input made only of spaces counts as empty.
			final String msg = mEt.getText().toString().trim();
			if (TextUtils.isEmpty(msg)) {
				Toast.makeText(this, "请输入反馈信息！",
						Toast.LENGTH_LONG).show();
				// Also clears input made only of spaces.
				mEt.setText("");
			} else {
				mEt.setText("");
				new Thread() {
					public void run() {
						// 将反馈的意见保存到本地
						Feedback reply = new Feedback(0, msg);
						// Uses the same text form as the timestamps shown in each row's time
						// field.
						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
						String createTs = sDateFormat.format(new Date());
						reply.setCreateTs(createTs);
						guestbookDao.save(reply);
						// 更新列表
						Message message = handler.obtainMessage(MSG_SEND);
						mReplys = queryReplies(guestbookDao);
						handler.sendMessage(message);
						// 通过网络请求发送给后台
						Map<String, String> parameters = new HashMap<String, String>();
						parameters.put("message", msg);
						parameters.put("age", "4");
						// A null response, a status other than 200 or any exception falls through
						// to MSG_SEND_FAILED. Only a 200 returns without a message.
						try {
							HttpPost post = NetUtils.buildPost(context,
									GUESTBOOK_ACTION, parameters);
							HttpResponse response = NetUtils.sendPost(post,
									context);
							if (response != null) {
								// The body is consumed so the connection is released even though
								// its content is not read.
								response.getEntity().consumeContent();
								if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
									return;
								}
							}
						} catch (Exception e) {
						}
						// 发送失败，提示用户
						handler.sendMessage(handler.obtainMessage(MSG_SEND_FAILED));
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Codes for handler messages. Worker threads send them and handleMessage dispatches on them.
	 */
	public final int MSG_REFRESH = 1;
	public final int MSG_SEND = 2;
	public final int MSG_SEND_FAILED = 3;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// MSG_REFRESH and MSG_SEND act the same way: show the current mReplys and scroll to
			// the end.
			case MSG_REFRESH:
				gAdapter.setItems(mReplys);
				gAdapter.notifyDataSetChanged();
				getListView().setSelection(gAdapter.getCount());
				break;
			case MSG_SEND:
				gAdapter.setItems(mReplys);
				gAdapter.notifyDataSetChanged();
				getListView().setSelection(gAdapter.getCount());
				break;
			case MSG_SEND_FAILED:
				Toast.makeText(context, "发送失败，请检查网络连接！",
						Toast.LENGTH_LONG).show();
				break;
			}
			// Every message closes the loading dialog, including a send failure.
			dismissLoading();
		}
	};

	/**
	 * Fetches new GuestbookReplies from server.
	 * 
	 * @return List of replies fetched from server or null if failed
	 */
	private List<Feedback> fetchReplies() {
		// Returns null when offline, on a status other than 200, on a body that does not look like
		// Base64, or on any decode, decrypt or JSON error. The refresh loop treats null as nothing
		// to save.
		if (!NetUtils.isNetworkAvailable(this)) {
			return null;
		}
		try {
			HttpPost post = NetUtils.buildPost(this, GET_REPLY_LIST_ACTION, null);
			HttpResponse response = NetUtils.sendPost(post, this);

			int code = 0;
			if (response != null) {
				code = response.getStatusLine().getStatusCode();
			}

			if (response != null && code == HttpStatus.SC_OK) {

				String body = EntityUtils.toString(response.getEntity()).trim();
				// Only the first character is checked, so a body that starts well but is not valid
				// Base64 fails in the decode and is caught below.
				if (!isNotBase64(body)) {
					// The bytes of the session key from NetUtils.getSkey form the AES key. A
					// length AES rejects makes decryptAes throw, and the catch turns that into
					// null.
					byte[] decrypted = decryptAes(NetUtils.getSkey(this).getBytes(),
							AES_IV, Base64Util.decode(body, Base64.DEFAULT));
					String buffData = new String(decrypted, "UTF-8");

					Log.e("buffData", "buffData:" + buffData);

					return parseReplies(buffData);
				}
			} else {
				// Aborting releases the connection when the response will not be read.
				post.abort();
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public static List<Feedback> parseReplies(String jsonString)
			throws JSONException {
		// Empty input gives null, just as a non-zero retcode does. A missing retcode or replys key
		// throws JSONException.
		if (jsonString == null || TextUtils.isEmpty(jsonString)) {
			return null;
		}
		JSONObject jObj = new JSONObject(jsonString);
		int retcode = jObj.getInt("retcode");
		if (retcode != 0) {
			return null;
		}
		JSONArray replyObjs = jObj.getJSONArray("replys");
		List<Feedback> replys = new ArrayList<Feedback>();
		for (int i = 0, n = replyObjs.length(); i < n; i++) {
			JSONObject replyObj = replyObjs.getJSONObject(i);

			Feedback reply = new Feedback();
			// 1 marks a server reply, which the adapter draws with the team layout.
			reply.setInOrOut(1);
			reply.setReplyId(replyObj.getString("reply_id"));
			reply.setContent(replyObj.getString("reply_content"));
			reply.setCreateTs(replyObj.getString("create_ts"));

			// Inserting at the front reverses the server order: [a, b, c] becomes [c, b, a]. This
			// sets only the order of saving, because the screen reloads from the database.
			replys.add(0, reply);
		}
		return replys;
	}

	/**
	 * 字符串为空或首字符不是base64字符时返回true
	 */
	public static boolean isNotBase64(String str) {
		// Input made only of spaces counts as empty.
		if (str == null || str.trim().length() == 0) {
			return true;
		}
		// Only the first character decides the result. "ab!!" gives false, while "{..." and "=..."
		// give true.
		char cc = str.charAt(0);
		if (cc >= 'A' && cc <= 'Z') {
			return false;
		} else if (cc >= 'a' && cc <= 'z') {
			return false;
		} else if (cc >= '0' && cc <= '9') {
			return false;
		} else if (cc == '+' || cc == '/') {
			return false;
		}
		return true;
	}

	public static byte[] decryptAes(byte[] key, byte[] iv, byte[] data) {
		try {
			// With NoPadding, the input length must be a multiple of 16 bytes or doFinal throws,
			// and the output is exactly as long as the input.
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
					new IvParameterSpec(iv));
			return cipher.doFinal(data);
		} catch (Exception e) {
			// Every crypto failure becomes unchecked here, and fetchReplies catches it and returns
			// null.
			throw new RuntimeException("decrypt error", e);
		}
	}
}
