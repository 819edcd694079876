/*
 * Builds the "more" menu screen, whose rows open an about page, a QR page, a feedback screen and
 * an update check, with a back button that closes the screen. onCreate binds each row to this
 * activity as click listener and hides the QR row unless an installed app's version string sorts
 * before "5". The update check shows a loading dialog, then posts device details on a worker
 * thread and stores the returned product record in the "app_prdinfo" preferences. The worker hands
 * every outcome back through the shared handler, which closes the dialog and then shows the update
 * dialog or a toast.
 */
package com.pelsania.hanzi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.android.appinfo.AppInfo;
import com.evmeria.android.common.data.ConfigSource;
import com.evmeria.android.guestfeedback.net.NetUtils;
import com.evmeria.android.common.util.ToastUtils;
import com.evmeria.android.core.MyApplication;
import com.evmeria.android.guestfeedback.GuestFeedbackActivity;
import com.evmeria.android.json.JsonPayload;
import com.evmeria.android.share.ShareHelper;
import com.evmeria.android.utils.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as both click and touch listener for its own views, so onClick and onTouch tell the
 * source apart by comparing the view.
 */
public class MenuMore extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private RelativeLayout btn_about_gdd;
	private RelativeLayout btn_about_WeChat;
	private RelativeLayout btn_feedback;
	private RelativeLayout btn_softw_update;
	private ImageButton btn_back;
	TextView text_softw_update;
	final int COMMON_DIALOG = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_more);

		// Each row is cast to RelativeLayout, so the layout must declare these ids with that type
		// or the cast throws at startup.
		btn_about_gdd = (RelativeLayout) this.findViewById(R.id.about_gdd);
		btn_about_gdd.setOnClickListener(this);

		btn_about_WeChat = (RelativeLayout) this.findViewById(R.id.about_wechat);
		btn_about_WeChat.setOnClickListener(this);

		btn_feedback = (RelativeLayout) this.findViewById(R.id.feedback);
		btn_feedback.setOnClickListener(this);

		btn_back = (ImageButton) this.findViewById(R.id.more_back_btn);
		btn_back.setOnTouchListener(this);
		btn_back.setOnClickListener(this);
		
		text_softw_update = (TextView) this.findViewById(R.id. softw_update_ri);
		text_softw_update.setText("软件更新 (V2.9.0527010)");

		btn_softw_update = (RelativeLayout) this.findViewById(R.id.softw_update);
		btn_softw_update.setOnClickListener(this);

		// No matching app hides the row; otherwise the version string is compared as text, not as
		// numbers.
		AppInfo appInfo = ShareHelper.findLauncherApp("com.tencent.mm");
		if (appInfo != null) {
			// Concatenation turns a null versionName into "null", which sorts after "5" (since 'n'
			// > '5') and so hides the row.
			String versionName = "" + appInfo.versionName;
			// Example: "4.2" sorts before "5" and keeps the row, and "5.0" hides it. "10.1" also
			// keeps it, because its first character '1' sorts before '5'.
			if (versionName.compareToIgnoreCase("5") >= 0) {
				btn_about_WeChat.setVisibility(View.GONE);
			} else {
				btn_about_WeChat.setOnClickListener(this);
			}
		} else {
			btn_about_WeChat.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The four rows are matched by identity; any other view, in practice the back button,
		// falls through to the id check below.
		if (v == btn_about_gdd || v == btn_about_WeChat || v == btn_feedback || v == btn_softw_update) {
			if (v == btn_about_gdd) {
				Intent intent = new Intent();
				intent.setClass(MenuMore.this, AboutUsActivity.class);
				startActivity(intent);
			}
			if (v == btn_softw_update) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				// Screen width and height in pixels come from the default display and are sent
				// with the update request.
				getNewVersion(displayMetrics.widthPixels, displayMetrics.heightPixels);
			}
			if (v == btn_about_WeChat) {
				ShareHelper.openWeChatQr(this);
			}
			if (v == btn_feedback) {
				Intent intent = new Intent();
				intent.setClass(MenuMore.this, GuestFeedbackActivity.class);
				startActivity(intent);
			}
		} else {
			if (v.getId() == R.id.more_back_btn) {
				finish();
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Swaps the back button's background to show the pressed state. It returns false so the
		// click listener still gets the tap and can finish the activity.
		if (v == btn_back) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.common_return_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.common_return_normal);
			}
		}

		return false;
	}

	/**
	 * Returns the installed versionName of this package, or "0.0.0" if the package lookup throws.
	 */
	public String getVersion() {
		String versionName = "0.0.0";
		PackageManager mPackageManager = this.getPackageManager();
		try {
			PackageInfo packInfo = mPackageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Created while the activity is built, on the UI thread, so runnables the worker posts here
	 * run where dialogs and toasts may be touched.
	 */
	Handler handler = new Handler();

	/** A failed check (no reply, no product_info, no prd_version): closes the loading dialog, says so. */
	private final Runnable updateFailed = new Runnable() {
		@Override
		public void run() {
			closeLoadingDialog();
			ToastUtils.showToast(MenuMore.this, "更新失败");
		}
	};

	private void getNewVersion(final int width_px, final int height_px) {
		// The network check comes before loadingDialog, so an offline tap only shows a toast and
		// leaves no dialog open.
		if (!NetUtils.isNetworkAvailable(this)) {
			Toast.makeText(MenuMore.this, "请检查网络异常", Toast.LENGTH_SHORT).show();
			return;
		}
		loadingDialog();
		final JsonPayload payload = new JsonPayload();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("type", "android");
		params.put("mode", Build.MODEL);
		params.put("device_id", MyApplication.getInstance().getAppDeviceId());
		params.put("width_px", String.valueOf(width_px));
		params.put("height_px", String.valueOf(height_px));
		params.put("user_id", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks this worker thread until the call returns and fills payload. Success is
				// then read back from the client's last status, not from a return value.
				ApiClient.getInstance().postRequestStatus("ichinese.preload", params, payload);
				if (ApiClient.getInstance().getLastStatus() == ApiClient.ResponseStatus.NORMAL) {
					SharedPreferences product_preferences = getSharedPreferences("app_prdinfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor product_editor = product_preferences.edit();
					ConfigSource product_info = null;
					try {
						// A missing key or a value of another type leaves product_info null, so
						// the code takes the failure path instead of crashing.
						product_info = (ConfigSource) payload.getRecord().get("product_info");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (product_info != null) {
						product_editor.putString("prd_code", product_info.getString("prd_code"));
						product_editor.putString("prd_api_caller", product_info.getString("prd_api_caller"));
						product_editor.putString("prd_name", product_info.getString("prd_name"));
						product_editor.putString("prd_version", product_info.getString("prd_version"));
						product_editor.putString("prd_size", product_info.getString("prd_size"));

						product_editor.putString("prd_code", product_info.getString("prd_code"));

						product_editor.putString("prd_price", product_info.getString("prd_price"));
						String product_upgrade = payload.getRecord().getString("product_upgrade");
						// prd_requirement is taken from the record's top-level "product_upgrade"
						// field, not from product_info.
						product_editor.putString("prd_requirement", product_upgrade);
						product_editor.putString("prd_icon_url", product_info.getString("prd_icon_url"));
						product_editor.putString("prd_tags", product_info.getString("prd_tags"));
						product_editor.putString("prd_description", product_info.getString("prd_description"));
						product_editor.putString("new_feature", product_info.getString("new_feature"));
						product_editor.putString("prd_download_url", product_info.getString("prd_download_url"));
						product_editor.putString("prd_info_url", product_info.getString("prd_info_url"));
						product_editor.putString("prd_type", product_info.getString("prd_type"));
						product_editor.putString("prd_mode", product_info.getString("prd_mode"));
						product_editor.putString("in_status", product_info.getString("in_status"));
						// commit writes synchronously, which is acceptable here because this runs
						// on the worker thread. The stored values are there before any dialog
						// opens.
						product_editor.commit();
						try {
							Log.e("1:", product_info.getString("prd_version") + " 2:" + MyApplication.getInstance().getAppVersion());
							// The parts are compared as numbers: "2.10.0" is newer than "2.9.0".
							if (MyApplication.getInstance().isNewerVersion(product_info.getString("prd_version"))) {
								// Each branch posts exactly one runnable, and each of them closes
								// the loading dialog first.
								handler.post(new Runnable() {
									@Override
									public void run() {
										closeLoadingDialog();
										updateDialog();
									}
								});
							} else {
								handler.post(new Runnable() {
									@Override
									public void run() {
										closeLoadingDialog();
										ToastUtils.showToast(MenuMore.this, "暂无更新");
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.post(updateFailed);
						}
					} else {
						handler.post(updateFailed);
					}
				} else {
					handler.post(updateFailed);
				}
			}
		}).start();

	}

	/**
	 * Volume keys always change the music stream with the system volume UI and a sound, and return
	 * true so default key handling is skipped. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP: {
				AudioManager am = (AudioManager) getSystemService(this.AUDIO_SERVICE);
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				return true;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				AudioManager am = (AudioManager) getSystemService(this.AUDIO_SERVICE);
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
