/*
 * Runs a four-question multiple-choice quiz over one group of Chinese characters. onStart calls
 * reset(), which fills four choices from the group's row of hz, shows the question's image and
 * plays its sound. A tap is judged by its text, recorded in result and marked, and a worker thread
 * then messages the main-thread handler, which calls setNext() to advance or to open the result
 * screen after the fourth question. groupIndex, questionIndex, result and appleNum are static, so
 * they outlive one activity instance, while isOk gates answer taps. A group can be picked from a
 * dialog, and a nested cocos2d layer keeps a capped row of sprites and draws the current character
 * into a bitmap on touch.
 */
package com.pelsania.hanzi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.cache.IntState;
import com.evmeria.android.common.util.ClickGuard;
import com.pelsania.hanzi.common.ComUtil;
import com.pelsania.hanzi.common.Constant;

import java.util.ArrayList;

import org.cocos2d.a.f.e;
import org.cocos2d.a.f.f;
import org.cocos2d.a.f.m;
import org.cocos2d.a.f.s;
import org.cocos2d.a.f.t;
import org.cocos2d.a.f.v;
import org.cocos2d.a.f.w;
import org.cocos2d.a.f.x;
import org.cocos2d.h.j;
import org.cocos2d.h.n;
import org.cocos2d.i.d;
import org.cocos2d.m.i;

public class Quiz23 extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Static aliases of the Hanzi tables: hz[groupIndex][questionIndex] is always the correct
	 * answer, and Groups supplies the dialog labels and the button text.
	 */
	private static final String[] Groups = Hanzi.Groups23;
	private static final String[][] hz = Hanzi.hz23;
	/**
	 * Starts as the first group's first four entries and is shuffled in place in each onCreate, so
	 * each shuffle starts from the previous order.
	 */
	private static String[] words = { hz[0][0], hz[0][1], hz[0][2], hz[0][3] };
	private Context context;
	public d mGLSurfaceView;
	private static boolean isRight = true;// 答案是否正确
	/**
	 * One slot per question, 1 for right and 0 for wrong; slots are overwritten by index and never
	 * cleared.
	 */
	private static int[] result = new int[4];
	/**
	 * Static, so a launch without the "bj" extra reopens the previous group; questionIndex stays
	 * between 0 and 3.
	 */
	private static int groupIndex;
	private static int questionIndex;
	private ImageView imgView;
	private TextView txtView1, txtView2, txtView3, txtView4;
	private ImageButton btnBack;
	private Button btnChoice;
	private ImageView ivRight1, ivRight2, ivRight3, ivRight4, ivWrong1,
			ivWrong2, ivWrong3, ivWrong4;
	private ImageView downView;
	/**
	 * Kept between 0 and 8 by addApple and dropApple.
	 */
	public static int appleNum = 3;// 苹果的数量
	/**
	 * True while an answer tap may be accepted; the first tap clears it, and setNext (questions 0
	 * to 2) or a group pick sets it back.
	 */
	private boolean isOk = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz23);
		AdBannerUtils.setAdBanner(this);
		// The "bj" extra is parsed as the group index; a non-numeric value makes parseInt throw
		// NumberFormatException.
		String obj = getIntent().getStringExtra("bj");
		if(obj != null){
			groupIndex = Integer.parseInt(obj);
		}
		downView = (ImageView) findViewById(R.id.down_choice);
		imgView = (ImageView) findViewById(R.id.imgView);
		btnChoice = (Button) findViewById(R.id.btnChoice);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnChoice.setOnClickListener(this);
		btnChoice.setOnTouchListener(this);
		btnBack.setOnClickListener(this);
		btnBack.setOnTouchListener(this);
		txtView1 = (TextView) findViewById(R.id.txtView1);
		txtView2 = (TextView) findViewById(R.id.txtView2);
		txtView3 = (TextView) findViewById(R.id.txtView3);
		txtView4 = (TextView) findViewById(R.id.txtView4);
		txtView1.setTypeface(Constant.FONT_KAITI);
		txtView2.setTypeface(Constant.FONT_KAITI);
		txtView3.setTypeface(Constant.FONT_KAITI);
		txtView4.setTypeface(Constant.FONT_KAITI);
		txtView1.setOnClickListener(this);
		txtView2.setOnClickListener(this);
		txtView3.setOnClickListener(this);
		txtView4.setOnClickListener(this);

		ivRight1 = (ImageView) findViewById(R.id.ivRight1);
		ivRight2 = (ImageView) findViewById(R.id.ivRight2);
		ivRight3 = (ImageView) findViewById(R.id.ivRight3);
		ivRight4 = (ImageView) findViewById(R.id.ivRight4);
		ivWrong1 = (ImageView) findViewById(R.id.ivWrong1);
		ivWrong2 = (ImageView) findViewById(R.id.ivWrong2);
		ivWrong3 = (ImageView) findViewById(R.id.ivWrong3);
		ivWrong4 = (ImageView) findViewById(R.id.ivWrong4);
		// Swaps each slot with a random slot from 0 to 3, e.g. k=0 and num=2 swap words[0] and
		// words[2].
		for (int k = 0; k < 4; k++) {
			int num = (int) (Math.random() * 4);
			String string = words[k];
			words[k] = words[num];
			words[num] = string;
		}

		// Bound to the looper of the thread running onCreate, so handleMessage runs where views
		// may be changed even though startNext sends from a worker thread.
		Looper looper = Looper.myLooper();
		messageHandler = new QuestionHandler(looper);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v == btnBack) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.common_return_pressed);

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.common_return_normal);
			}
		} else if (v == btnChoice) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downView.setBackgroundResource(R.drawable.down2);

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				downView.setBackgroundResource(R.drawable.down1);
			}
		}

		// Returning false keeps the event going, so the same buttons still get onClick.
		return false;
	}

	private void reset() {
		setWord();
		resetJudge();
	}

	/**
	 * Called on every question change; repeats the sound playback as well as redrawing.
	 */
	private void setWord() {
		// 随机排列答案
		int[] randomAnswer = ComUtil.getRandom(questionIndex, 4, 3);
		txtView1.setText(hz[groupIndex][randomAnswer[0]]);
		txtView2.setText(hz[groupIndex][randomAnswer[1]]);
		txtView3.setText(hz[groupIndex][randomAnswer[2]]);
		txtView4.setText(hz[groupIndex][randomAnswer[3]]);
		ComUtil.setWordType(txtView1, Color.BLACK);
		ComUtil.setWordType(txtView2, Color.BLACK);
		ComUtil.setWordType(txtView3, Color.BLACK);
		ComUtil.setWordType(txtView4, Color.BLACK);
		// Button text is the label before the first ':', e.g. "A:B" gives "A".
		String group = Groups[groupIndex].split(":")[0];
		btnChoice.setText(group);
		// Asset name joins "23", group and question, e.g. group 1, question 2 gives "2312"; a null
		// image falls back to R.drawable.icon.
		Bitmap image = ComUtil.getImageFromAssetFile("23" + groupIndex
				+ questionIndex, context, "");
		if (image != null) {
			imgView.setImageBitmap(image);
		} else {
			imgView.setImageResource(R.drawable.icon);
		}
		SoundSystem.playSoundByHz(hz[groupIndex][questionIndex], context);

	}

	@Override
	public void onClick(View v) {

		if (v == btnBack) {
			// No return follows, but no later branch matches btnBack, so nothing else runs.
			finish();
		}

		if (v == btnChoice) {
			// Drops rapid repeats so one burst of taps opens only one dialog.
			if (ClickGuard.isRapidClick()) {
				return;
			}
			onCreateDialog(1);

		} else if (v == imgView) {
			SoundSystem.playSoundByHz(hz[groupIndex][questionIndex], context);
		} else if (v == txtView1 || v == txtView2 || v == txtView3
				|| v == txtView4) {

			TextView view = (TextView) v;
			// Only the first tap per question is judged; later taps return here until isOk is
			// reset.
			if (!isOk) {
				return;
			} else {
				isOk = false;
			}
			if (view.getText().equals(hz[groupIndex][questionIndex])) {
				result[questionIndex] = 1;
				isRight = true;
				SoundSystem.playSound(this, SoundSystem.SND_IDX_SUCC);
			} else {
				result[questionIndex] = 0;
				isRight = false;
				SoundSystem.playSound(this, SoundSystem.SND_IDX_FAIL);
			}

			// The advance is scheduled first, but it lands a second later, so judge's marker is
			// visible for that second.
			startNext();
			judge(isRight, v.getId());
		} else {
			return;
		}
	}

	@SuppressLint("HandlerLeak")
	class QuestionHandler extends Handler {

		public QuestionHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// setNext() returns false while questions remain, so the next one is drawn. After the
			// fourth it returns true, skips reset() and the result screen opens a second later. A
			// group picked during the delay reopened input, and its first question stays.
			if (!isOk && !setNext()) {
				reset();
			}
		}
	}

	QuestionHandler messageHandler = null;
	/**
	 * Consumes a Back key event with repeat count 0 by returning true; every other key returns
	 * false.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	// 开线程，进入下一题
	private void startNext() {
		// Sleeps one second before sending an empty message; on interruption the stack trace is
		// printed and the message is sent early.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				messageHandler.sendMessage(msg);
			}
		}.start();
	}

	private boolean setNext() {

		// Questions are 0 to 3. Here and at a group pick isOk is set back to true, so after the
		// fourth answer taps stay blocked until the result screen opens.
		if (questionIndex != 3) {

			isOk = true;
			questionIndex++;
			return false;
		} else {
			// Wraps back to the first question before the result screen is scheduled, so the next
			// round starts at 0.
			questionIndex = 0;
		}
		// A second delay so the last marker stays visible; TestResult.class, "0", the group index
		// as text and result go to Hanzi.wakeUp.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Not once the user has left the quiz.
				if (!isFinishing()) {
					Hanzi.wakeUp(Quiz23.this, TestResult.class, true, "0",
							String.valueOf(groupIndex), result);
				}
			}
		}.start();
		// 开始结算
		return true;
	}

	/**
	 * Shows one marker, right or wrong, beside the tapped view; ids other than the four choices
	 * are ignored.
	 */
	private void judge(boolean b, int id) {
		if (b) {
			switch (id) {
			case R.id.txtView1:
				ivRight1.setVisibility(View.VISIBLE);
				break;
			case R.id.txtView2:
				ivRight2.setVisibility(View.VISIBLE);
				break;
			case R.id.txtView3:
				ivRight3.setVisibility(View.VISIBLE);
				break;
			case R.id.txtView4:
				ivRight4.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		} else {
			switch (id) {
			case R.id.txtView1:
				ivWrong1.setVisibility(View.VISIBLE);
				break;
			case R.id.txtView2:
				ivWrong2.setVisibility(View.VISIBLE);
				break;
			case R.id.txtView3:
				ivWrong3.setVisibility(View.VISIBLE);
				break;
			case R.id.txtView4:
				ivWrong4.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hides all eight markers so the previous question's mark does not carry over.
	 */
	private void resetJudge() {
		ivRight1.setVisibility(View.GONE);
		ivRight2.setVisibility(View.GONE);
		ivRight3.setVisibility(View.GONE);
		ivRight4.setVisibility(View.GONE);
		ivWrong1.setVisibility(View.GONE);
		ivWrong2.setVisibility(View.GONE);
		ivWrong3.setVisibility(View.GONE);
		ivWrong4.setVisibility(View.GONE);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 1:
			// The list preselects the current group; a pick switches group, restarts at question
			// 0, reopens input and redraws before dismissing.
			dialog = new AlertDialog.Builder(this, R.style.Translucent_NoTitle)
					.setTitle(R.string.alert_dialog_single_choice_quiz)
					.setSingleChoiceItems(Groups, groupIndex,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									groupIndex = which;
									questionIndex = 0;
									isOk = true;
									reset();
									dialog.dismiss();
								}

							}).show();

			dialog.setCanceledOnTouchOutside(false);
			// Width is IntState.getWidth() and height is 85% of IntState.getHeight(), e.g. 1000
			// gives 850.
			dialog.getWindow().setLayout(IntState.getWidth(),
					(int) (IntState.getHeight() * 0.85));
			break;

		default:
			break;
		}

		// Ids other than 1 return null.
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Redraws and replays the current question each time the activity becomes visible again.
		reset();
	}

	public void onload() {
		org.cocos2d.h.c.l().d(1);
		org.cocos2d.h.c.l().b(false);
		org.cocos2d.h.c.l().b(0.03333333507180214);
		// new AppleLayer() here builds one layer just to call scene(), which builds a second layer
		// and adds it to the scene.
		org.cocos2d.f.d scene = new AppleLayer().scene();
		org.cocos2d.h.c.l().a(scene);

	}

	static class AppleLayer extends org.cocos2d.f.b {
		/**
		 * Sprites in order of adding; dropApple always takes the last one.
		 */
		ArrayList<j> apples = new ArrayList<j>();

		org.cocos2d.i.g appleImage;

		float appleStartX;

		float appleRowY;

		protected AppleLayer() {
			b(true);
			// get the cached image
			appleImage = n.a().a("apple.jpg");

			i s = org.cocos2d.h.c.l()
					.m();

			// appleRowY is four fifths of s.b, e.g. 800 gives 640.
			appleRowY = s.b * 4 / 5f;
			appleStartX = s.a;
		}

		public org.cocos2d.f.d scene() {
			org.cocos2d.f.d scene = org.cocos2d.f.d.a();
			AppleLayer apples = new AppleLayer();
			scene.b(apples);
			return scene;
		}

		public void addApple() {
			// The cap counts appleNum, not the list: from the starting 3, five calls reach 8 and a
			// sixth returns.
			if (appleNum >= 8) {
				return;
			}
			appleNum++;
			j apple = j.b(appleImage);
			apples.add(apple);
			b(apple);
			// Each new sprite sits 32 units left of the previous one, e.g. the first at
			// appleStartX-32 and the second at appleStartX-64, 48 below the row.
			apple.c(org.cocos2d.m.g.b(appleStartX - apples.size() * 32, appleRowY - 48));
			apple.f(0.1f);
			apple.a(w.a(x.a(
					s.a(3.0f,
									720), v
							.c(2.5f, 1)), f.e(1),
					org.cocos2d.a.f.d.a(3, 3)));
		}

		public void removeApple(Object sprite) {
			a((j) sprite, true);
		}

		public void readText() {

		}

		public void dropApple() {

			if (appleNum <= 0) {
				return;
			}
			appleNum--;
			j apple = apples.get(apples.size() - 1);
			apples.remove(apples.size() - 1);

			x rotate = x.a(s
					.a(3.0f, 720), v
					.c(2.5f, 0.1f));
			// The last step calls back by method name, so renaming removeApple (or readText below)
			// stops the callback without a compile error.
			apple.a(w.a(org.cocos2d.a.f.d.a(3, 3), rotate,
					org.cocos2d.a.e.b.b(this, "removeApple")
			));

		}

		@Override
		public boolean a(MotionEvent event) {
			// A fresh 128 by 128 bitmap is made on every touch, and the event is always reported
			// handled.
			Bitmap bitmap = Bitmap.createBitmap(128, 128,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			final Paint paint1 = new Paint();
			paint1.setColor(Color.WHITE);
			paint1.setTextSize(90);
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();
			// The current question's character is drawn white at size 90 with baseline 96, inside
			// a 128 by 128 bitmap.
			canvas.drawText(hz[groupIndex][questionIndex], 10, 96, paint1);

			final j apple = j.a(bitmap);

			i s = org.cocos2d.h.c.l()
					.m();

			// Half of s.a and s.b, e.g. 800 and 480 give 400 and 240; the action list uses this
			// point.
			center = org.cocos2d.m.g.b(s.a / 2, s.b / 2);
			w actions = w.a(
					t.a(1f,
							720), x.a(m.c(2f, center), v
							.c(2f, 3)),

					org.cocos2d.a.e.a.a(this, "readText"), e.e(2), org.cocos2d.a.e.a.a(this, "readText"));

			apple.a(v.c(1f,
							0.5f));
			apple.a(actions);

			return true;

		}

		org.cocos2d.m.g center;
	}

	@Override
	public void onStop() {
		// Calls t() on the same director object that onload configured, before the activity stops.
		org.cocos2d.h.c.l().t();
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream with on-screen and sound feedback and are consumed;
		// other keys go to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			AudioManager audioManager1 = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			audioManager1.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); // 增大音量
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			AudioManager audioManager2 = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			audioManager2.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); // 减小音量
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
