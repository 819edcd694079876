/*
 * Drives a browse-and-listen screen over the hz67 table: static x picks a group row and y one of
 * ten characters in it, and both persist across instances of this activity. Every navigation path
 * (arrows, the ten radio buttons, the group picker dialog) updates x and y, calls setHanzi to
 * redraw at once, then calls getcizou to start two background lookups. Their results come back
 * through SampleHandler and ToneHandler on the main looper. Each result is tagged with the
 * position it was computed for, so the handlers can discard replies for a character the user has
 * already moved past.
 */
package com.pelsania.hanzi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmeria.android.common.util.ClickGuard;
import com.evmeria.cache.IntState;
import com.pelsania.hanzi.common.Constant;
import com.pelsania.hanzi.db.DBManager;

import java.util.ArrayList;

public class Study67 extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	private static final String[][] hz = Hanzi.hz67;
	private static final String[] Groups = Hanzi.Groups67;

	/**
	 * Group index into hz and Groups. It is static, so a reopened screen resumes at the group the
	 * last one left off on.
	 */
	private static int x = 0;
	/**
	 * Position within the current group, kept in 0..9 because each group is shown on exactly ten
	 * buttons.
	 */
	private static int y = 0;

	private ImageView btnLeft;
	private ImageView btnRight;
	private ImageView btnBack;
	private TextView txtView;
	private RadioButton btnA;
	private RadioButton btnB;
	private RadioButton btnC;
	private RadioButton btnD;
	private RadioButton btnE;
	private RadioButton btnF;
	private RadioButton btnG;
	private RadioButton btnH;
	private RadioButton btnI;
	private RadioButton btnJ;
	private Button btnChoice;
	private TextView txtSample;
	/**
	 * Holds btnA..btnJ in that order, so list index i is the button for hz[x][i] and for y == i.
	 */
	private ArrayList<RadioButton> hanziBtns;
	private ImageView downView;
	
	private Context context;

	private TextView txtTone;
	SampleHandler messageHandler;
	ToneHandler pymessageHandler;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_67);
		
		AdBannerUtils.setAdBanner(this);
		context=this;

		btnA = (RadioButton) findViewById(R.id.btnA);
		btnB = (RadioButton) findViewById(R.id.btnB);
		btnC = (RadioButton) findViewById(R.id.btnC);
		btnD = (RadioButton) findViewById(R.id.btnD);
		btnE = (RadioButton) findViewById(R.id.btnE);
		btnF = (RadioButton) findViewById(R.id.btnF);
		btnG = (RadioButton) findViewById(R.id.btnG);
		btnH = (RadioButton) findViewById(R.id.btnH);
		btnI = (RadioButton) findViewById(R.id.btnI);
		btnJ = (RadioButton) findViewById(R.id.btnJ);
		btnA.setTypeface(Constant.FONT_KAITI);
		btnB.setTypeface(Constant.FONT_KAITI);
		btnC.setTypeface(Constant.FONT_KAITI);
		btnD.setTypeface(Constant.FONT_KAITI);
		btnE.setTypeface(Constant.FONT_KAITI);
		btnF.setTypeface(Constant.FONT_KAITI);
		btnG.setTypeface(Constant.FONT_KAITI);
		btnH.setTypeface(Constant.FONT_KAITI);
		btnI.setTypeface(Constant.FONT_KAITI);
		btnJ.setTypeface(Constant.FONT_KAITI);
		hanziBtns = new ArrayList<RadioButton>();
		hanziBtns.add(btnA);
		hanziBtns.add(btnB);
		hanziBtns.add(btnC);
		hanziBtns.add(btnD);
		hanziBtns.add(btnE);
		hanziBtns.add(btnF);
		hanziBtns.add(btnG);
		hanziBtns.add(btnH);
		hanziBtns.add(btnI);
		hanziBtns.add(btnJ);
		btnA.setOnClickListener(this);
		btnB.setOnClickListener(this);
		btnC.setOnClickListener(this);
		btnD.setOnClickListener(this);
		btnE.setOnClickListener(this);
		btnF.setOnClickListener(this);
		btnG.setOnClickListener(this);
		btnH.setOnClickListener(this);
		btnI.setOnClickListener(this);
		btnJ.setOnClickListener(this);

		btnLeft = (ImageView) findViewById(R.id.btnLeft);
		btnRight = (ImageView) findViewById(R.id.btnRight);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		downView=(ImageView) findViewById(R.id.down_choice);
		btnChoice = (Button) findViewById(R.id.btnChoice);
		btnChoice.setOnClickListener(this);
		btnChoice.setOnTouchListener(this);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnBack.setOnTouchListener(this);
		btnLeft.setOnTouchListener(this);
		btnRight.setOnTouchListener(this);

		txtView = (TextView) findViewById(R.id.txtView);
		txtView.setTypeface(Constant.FONT_KAITI);
		// Shows the group's first character only until setHanzi below replaces it with hz[x][y].
		txtView.setText(hz[x][0]);
		txtView.setOnClickListener(this);

		txtTone = (TextView) findViewById(R.id.txtTone);
		txtTone.setText("");
		txtTone.setOnClickListener(this);

		txtSample = (TextView) findViewById(R.id.txtSample);
		txtSample.setTypeface(Constant.FONT_KAITI);
		txtSample.setText("");
		
		// onCreate runs on the main thread, so both handlers are bound to the UI looper and may
		// touch views in handleMessage. They must exist before getcizou starts its threads.
		Looper myLooper = Looper.myLooper();
		messageHandler = new SampleHandler(myLooper);
		
		pymessageHandler = new ToneHandler(myLooper);

		
		setHanzi();
		getcizou();
	}

	/**
	 * Only swaps pressed and normal backgrounds; returning false lets the view still deliver the
	 * click to onClick. For btnChoice it is the arrow image downView that changes, not the button
	 * itself.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		if (view == btnBack) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundResource(R.drawable.common_return_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundResource(R.drawable.common_return_normal);
			}
		} else if (view == btnLeft) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundResource(R.drawable.common_left_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundResource(R.drawable.common_left_normal);
			}
		} else if (view == btnRight) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundResource(R.drawable.common_rigth_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundResource(R.drawable.common_rigth_normal);
			}
		} else if (view == btnChoice) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downView.setBackgroundResource(R.drawable.down2);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				downView.setBackgroundResource(R.drawable.down1);
			}
		}
		return false;
	}

	/**
	 * The picker, back and replay branches return early. Arrow and radio clicks update x and y,
	 * redraw, and fall through to getcizou at the end so pinyin and word samples follow the new
	 * character.
	 */
	@Override
	public void onClick(View view) {
		if (view == btnChoice) {
			// 防止双击
			if (ClickGuard.isRapidClick()){
				return;
			}
			// Case 1 of this class's onCreateDialog calls show() itself, so calling it directly
			// opens the picker. The picker's own click handler refreshes the screen, which is why
			// no getcizou runs here.
			onCreateDialog(1);
			return;
		} else if (view == btnBack) {
			finish();
			return;
		} else if (view == txtView||view==txtTone) {
			// Replays the current character's sound without fetching its data again.
			SoundSystem.playSoundByHz(hz[x][y],context);
			return;
		} else if (view == btnLeft
				|| view == btnRight) {
			// Left steps back one slot and wraps to slot 9 of the previous group, e.g. x=4,y=0
			// becomes x=3,y=9. At x=0,y=0 nothing changes, yet setHanzi and getcizou still run.
			if (view == btnLeft) {
				if (y != 0) {
					y--;
				} else {
					if (x != 0) {
						y = 9;
						x--;
					}
				}
			}
			// Right steps forward and wraps to slot 0 of the next group, e.g. x=3,y=9 becomes
			// x=4,y=0. At x=49,y=9 it shows the end dialog and returns without moving or
			// refetching.
			if (view == btnRight) {
				if (y != 9) {
					y++;
				} else {
					if (x == 49) {
						showDialog(2);
						return;
					}
					y = 0;
					x++;
				}
			}
			setHanzi();
		}
		if (view == btnA || view == btnB || view == btnC || view == btnD
				|| view == btnE || view == btnF || view == btnG || view == btnH
				|| view == btnI || view == btnJ) {
			// Each radio button maps to its fixed slot, matching its index in hanziBtns.
			if (view == btnA) {
				y = 0;
			}
			if (view == btnB) {
				y = 1;
			}
			if (view == btnC) {
				y = 2;
			}
			if (view == btnD) {
				y = 3;
			}
			if (view == btnE) {
				y = 4;
			}
			if (view == btnF) {
				y = 5;
			}
			if (view == btnG) {
				y = 6;
			}
			if (view == btnH) {
				y = 7;
			}
			if (view == btnI) {
				y = 8;
			}
			if (view == btnJ) {
				y = 9;
			}
			setHanzi();
		}
		getcizou();
	}

	/**
	 * Redraws from x and y only. It reads hz[x][0..9], so every row must hold at least ten
	 * entries. The picker button shows the part of Groups[x] before the first colon, e.g. "A:B"
	 * shows "A".
	 */
	private void setHanzi() {
		String[] Group = Groups[x].split(":");
		btnChoice.setText(Group[0]);
		for (int i = 0; i < hanziBtns.size(); i++) {
			hanziBtns.get(i).setText(hz[x][i]);
		}
		// Checking a RadioButton moves the visible selection. Since y is already 0..9, the modulo
		// leaves it unchanged.
		hanziBtns.get(y % 10).setChecked(true);
		txtView.setText(hz[x][y]);
	}

	public void getcizou() {
		// The threads work on the character of this call; the handlers drop a reply that comes
		// after a newer call, so an older one never overwrites it.
		final int gx = x, gy = y;
		new Thread() {
			@Override
			public void run() {
				try {
					// The pinyin lookup runs off the UI thread. Its reply is tagged gx*10+gy, e.g.
					// x=3,y=7 gives 37, which is unique because gy is always below 10.
					String word = DBManager.getPinyin(hz[gx][gy]);
					Message msg = Message.obtain();
					msg.obj = word;
					msg.arg1 = gx * 10 + gy;
					pymessageHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
		
		new Thread() {
			@Override
			public void run() {
				try {
					// wordgroup67 is indexed like hz67 and holds the sample words for each
					// character as one space-separated string.
					String word = Hanzi.wordgroup67[gx][gy];
					if (word != "") {
						StringBuffer sb = new StringBuffer();
						// Splits on runs of spaces and rejoins with the Chinese enumeration comma,
						// so "AB  CD EF" becomes "AB、CD、EF". Every occurrence of the character is
						// then wrapped in a red font tag for Html.fromHtml.
						String[] temp = word.split(" +");
						for (int i = 0; i < temp.length; i++) {
							if (i != temp.length - 1) {
								sb.append(temp[i]+"、");
							}
							else{
								sb.append(temp[i]);
							}
						}
						word = sb.toString().replace(hz[gx][gy],
								"<font color='red'>" + hz[gx][gy] + "</font>");
					}
					Message msg = Message.obtain();
					msg.obj = word;
					msg.arg1 = gx * 10 + gy;
					messageHandler.sendMessage(msg);

					// The sound plays from this worker thread after the sample reply is queued, so
					// each getcizou call plays the character once.
					SoundSystem.playSoundByHz(hz[gx][gy],context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();

	}
	
	@SuppressLint("HandlerLeak")
	class SampleHandler extends Handler {

		public SampleHandler(Looper myLooper) {
			super(myLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops replies computed for a position that is no longer current.
			if (msg.arg1 != x * 10 + y) {
				return;
			}
			txtSample.setText(Html.fromHtml((String) msg.obj));
		}
	}

	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;

			} else {
				return false;
			}
		}
	};

	/**
	 * Builds dialogs by id: 1 is the group picker and 2 is the end-of-list notice.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		switch (id) {
		case 1:
			// The list marks the current group as checked, and picking one jumps to that group's
			// first character and refreshes. Touches outside the dialog do not cancel it, and its
			// window is sized to full width and 85% of the height IntState reports.
			Dialog dlg = new AlertDialog.Builder(this,
					R.style.Translucent_NoTitle)
					.setTitle(R.string.alert_dialog_single_choice_study)
					.setSingleChoiceItems(Groups, x,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									x = whichButton;
									y = 0;
									setHanzi();
									getcizou();
									dialog.dismiss();
								}
							}).show();
			dlg.setCanceledOnTouchOutside(false);
			dlg.getWindow().setLayout(
					IntState.getWidth(),
					(int) (IntState.getHeight() * 0.85));

			return dlg;
		case 2:
			// The OK button has no listener, so it only closes the dialog.
			return new AlertDialog.Builder(this, R.style.Translucent_NoTitle)
					.setMessage(R.string.alert_dialog_learn_end)
					.setTitle("提示")
					.setPositiveButton(R.string.alert_dialog_ok, null).create();
		default:
			return null;
		}
	}
	/**
	 * Volume keys adjust the music stream with the system volume UI and a feedback sound, and
	 * returning true consumes them. Other keys go to the default handling.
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
	
	@SuppressLint("HandlerLeak")
	class ToneHandler extends Handler {

		public ToneHandler(Looper myLooper) {
			super(myLooper);
		}

		/**
		 * A non-empty pinyin reply is shown as HTML in the HEITI font. A null or empty reply falls
		 * back to the generic label 偏旁, which a few group indices replace with a group-specific
		 * label, shown in KAITI.
		 */
		@Override
		public void handleMessage(Message msg) {
			// Uses the same staleness check as SampleHandler, based on the gx*10+gy tag.
			if (msg.arg1 != x * 10 + y) {
				return;
			}
			if(msg.obj!=null&&!"".equals(msg.obj)){
				String tone=(String) msg.obj;
				txtTone.setText(Html.fromHtml(tone));
				txtTone.setTypeface(Constant.FONT_HEITI);
			}else{
				String tone="偏旁";
				switch (x) {
				case 2:
					tone ="反犬旁";
					break;
				case 6:
					tone ="言字旁";
					break;
				case 15:
					tone ="提手旁";
					break;
				case 23:
					tone ="三点水";
					break;
				case 26:
					tone ="两点水";
					break;
				case 35:
					tone ="金字旁";
					break;
				case 41:
					tone ="食字旁";
					break;
				case 45:
					tone ="走之旁";
					break;
				case 46:
					tone ="利刀旁";
					break;
				case 48:
					tone ="草字头";
					break;
				default:
					break;
				}
				txtTone.setText(tone);
				txtTone.setTypeface(Constant.FONT_KAITI);
			}
			
		}
	}
	
}
