/*
 * Shows the outcome of one quiz group. The launching intent's extras pick a character table set, a
 * group index and a per-character result array, and addResultPicture draws each character above a
 * right or wrong marker. The next button advances to the following group by launching the quiz
 * activity that matches the same table set. Once the last group has been reached, it shows a
 * notice instead.
 */
package com.pelsania.hanzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsania.hanzi.common.Constant;

public class TestResult extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Static, so the table set chosen by the latest launch also decides which quiz the next button
	 * opens.
	 */
	private static String bj = "2";
	private float density;
	private int srceenW, srceenH;
	private ImageButton nextButton;
	private ImageButton backButton;
	private TextView tv, tvGroup;
	private LinearLayout ll1, ll2;
	private int x = 0;
	private String[][] hz = Hanzi.hz67;
	private String[] Groups = Hanzi.Groups67;

	// 各汉字结果数组
	private int[] result = null;
	
	private static Activity context;

	/**
	 * Caches screen width in pixels and density. addResultPicture derives its text sizes from
	 * them, so this must run first.
	 */
	public void getScreenWH() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		srceenW = dm.widthPixels;
		srceenH = dm.heightPixels;
		density = dm.density;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		Intent intent = this.getIntent();
		// "2", "1" and "0" select the 67, 45 and 23 tables. Any other value, including a missing
		// extra, keeps the 67 tables from the field initializers, and the next button then opens
		// no quiz.
		TestResult.bj = intent.getStringExtra("bj");
		if ("2".equals(bj)) {
			Groups = Hanzi.Groups67;
			hz = Hanzi.hz67;
		} else if ("1".equals(bj)) {
			Groups = Hanzi.Groups45;
			hz = Hanzi.hz45;
		} else if ("0".equals(bj)) {
			Groups = Hanzi.Groups23;
			hz = Hanzi.hz23;
		}
		// The group index arrives as a decimal string in "zh", not as an int extra.
		x = Integer.parseInt(intent.getStringExtra("zh"));
		// Element i is 1 when hz[x][i] was answered correctly; any other value is drawn as wrong.
		result = intent.getIntArrayExtra("result");
		setContentView(R.layout.testresult);
		getScreenWH();
		tv = (TextView) findViewById(R.id.tv);
		tv.setTypeface(Constant.FONT_KAITI);
		tvGroup = (TextView) findViewById(R.id.tvGroup);
		tvGroup.setTypeface(Constant.FONT_KAITI);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		addResultPicture();

		backButton = (ImageButton) findViewById(R.id.btnBack);
		nextButton = (ImageButton) findViewById(R.id.nextButton);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnTouchListener(this);
		nextButton.setOnTouchListener(this);
	}

	private void addResultPicture() {
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Takes the group name up to the first space.
		String Group = Groups[x].split(" ")[0];
		tvGroup.setText(Group);
		for (int i = 0; i < hz[x].length; i++) {
			try {
				Button btnhz = new Button(this);
				btnhz.setTypeface(Constant.FONT_KAITI);
				btnhz.setText(hz[x][i]);
				// Sizes are in sp and derived from the screen width. A width of 1080 at density 3
				// gives 1080/15 = 72 (integer division), then 72/3 = 24 sp; the marker below gets
				// 1080/20/3 = 18 sp.
				btnhz.setTextSize(srceenW / 15 / density);
				btnhz.setTextColor(Color.RED);
				Button btnr = new Button(this);
				// The transparent text is invisible but gives the marker button its size.
				btnr.setText("亮");
				btnr.setTextSize(srceenW / 20 / density);
				btnr.setTextColor(Color.TRANSPARENT);
				if (result[i] == 1) {
					btnhz.setBackgroundResource(R.drawable.zs_menu_07);
					btnr.setBackgroundResource(R.drawable.common_right);
				} else {
					btnhz.setBackgroundResource(R.drawable.zs_menu_06);
					btnr.setBackgroundResource(R.drawable.common_wrong);
				}
				// ll1 and ll2 each get one child per character in the same order, so each marker
				// sits under its character.
				ll1.addView(btnhz, param);
				ll2.addView(btnr, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == nextButton) {
			// Moves to the next group. Past the end it steps back and shows the notice, so x stays
			// on the last valid group.
			x++;
			if (x >= Groups.length) {
				x--;
				showDialog(1);
				return;
			} else {
				if ("2".equals(bj)) {
					// Hands the next index, as a string, to Hanzi.wakeUp together with the quiz
					// class for the current table set.
					Hanzi.wakeUp(context, Quiz67.class, true, String.valueOf(x));
				} else if ("1".equals(bj)) {
					Hanzi.wakeUp(context, Quiz45.class, true, String.valueOf(x));
				} else if ("0".equals(bj)) {
					Hanzi.wakeUp(context, Quiz23.class, true, String.valueOf(x));
				}
			}
		}
	}

	/**
	 * Only swaps pressed and normal backgrounds; returning false lets the click still reach
	 * onClick.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view == backButton) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundResource(R.drawable.common_return_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundResource(R.drawable.common_return_normal);
			}
		} else if (view == nextButton) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundResource(R.drawable.testresult_next_group_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundResource(R.drawable.testresult_next_group_normal);
			}
		}
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return new AlertDialog.Builder(this, R.style.Translucent_NoTitle)
					.setMessage(R.string.alert_dialog_quiz_end)
					.setTitle("提示")
					.setPositiveButton(R.string.alert_dialog_ok, null).create();
		default:
			return null;
		}
	}
	/**
	 * Volume keys adjust the music stream with the system UI and a feedback sound and are
	 * consumed. Other keys use the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 声音减小
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		// 声音增加
		case KeyEvent.KEYCODE_VOLUME_UP:
			AudioManager amm = (AudioManager) getSystemService(AUDIO_SERVICE);
			amm.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
