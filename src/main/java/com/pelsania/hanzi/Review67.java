/*
 * Runs a character review screen: the user picks a group of ten characters, traces the selected
 * one on a drawing pad, asks for a score and hears its voice. The static x (group) and y (position
 * 0 to 9) choose the current character. Every way of moving changes them and then calls reset(),
 * which refreshes the buttons, the pad and the sound. These ways are the radio buttons, the arrows
 * and the group dialog. Because x and y are static, reopening the screen in the same process
 * resumes at the last character.
 */
package com.pelsania.hanzi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmeria.android.common.util.ClickGuard;
import com.evmeria.cache.IntState;
import com.pelsania.hanzi.common.Constant;
import com.pelsania.hanzi.view.FingerPaintView;

import java.util.ArrayList;

public class Review67 extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	private FingerPaintView fpv;
	private Button btnChoice,btnRewrite,btnMark, btnRead;
	private ImageView btnLeft,btnRight,btnBack;
	private RadioGroup rg;
	private RadioButton btnA,btnB,btnC,btnD,btnE,btnF,btnG,btnH,btnI,btnJ;
	/**
	 * x indexes Groups and the rows of hz, and y indexes a position inside a row, so hz[x][y] is
	 * always the character shown.
	 */
	private static int x=0,y=0;
	private static final String[] Groups = Hanzi.Groups67;
	private static final String[][] hz = Hanzi.hz67;
	/**
	 * Filled in A to J order, so the list index equals y and reset() can label button i with
	 * hz[x][i].
	 */
	private ArrayList<RadioButton> hanziBtns;
	private int srceenW,srceenH;
	
	   /**
	    * Swallows a back press only on its first event, when the repeat count is 0; repeats and
	    * all other keys return false and get default handling.
	    */
	   DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {   
			@Override
		    public boolean onKey(DialogInterface dialog, int keyCode,
		            KeyEvent event) {
		        
		        if (keyCode == KeyEvent.KEYCODE_BACK) {   
		            if (event.getRepeatCount() == 0)   
		            {   
		                return true;   
		            }   
		        }   
		        return false;   
		    }   
	    };  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.review_67);
		AdBannerUtils.setAdBanner(this);
		getScreenWH();
		int size;
		// The pad is 60% of the width on screens 320 px wide or less, else 75%: a 1080 px screen
		// gives 810, a 320 px screen gives 192.
		if(srceenW <= 320){
			size=(int)(srceenW*0.6);
		}else{
			size = (int)(srceenW*0.75);  
		}
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.ll);
		fpv = new FingerPaintView(this,null,0,0,size, size);
		layout.addView(fpv,new ViewGroup.LayoutParams(size,size));
		
		btnChoice=(Button)findViewById(R.id.btnChoice);
		btnChoice.setOnClickListener(this);
		
		rg=(RadioGroup)findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(this);
		
		btnA=(RadioButton)findViewById(R.id.btnA);
		btnB=(RadioButton)findViewById(R.id.btnB);
		btnC=(RadioButton)findViewById(R.id.btnC);
		btnD=(RadioButton)findViewById(R.id.btnD);
		btnE=(RadioButton)findViewById(R.id.btnE);
		btnF=(RadioButton)findViewById(R.id.btnF);
		btnG=(RadioButton)findViewById(R.id.btnG);
		btnH=(RadioButton)findViewById(R.id.btnH);
		btnI=(RadioButton)findViewById(R.id.btnI);
		btnJ=(RadioButton)findViewById(R.id.btnJ);
		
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
		
		btnLeft=(ImageView)findViewById(R.id.btnLeft);
		btnRight=(ImageView)findViewById(R.id.btnRight);
		btnBack=(ImageView)findViewById(R.id.btnBack);
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		btnRewrite=(Button)findViewById(R.id.btnRewrite);
		btnMark=(Button)findViewById(R.id.btnMark);
		btnRead=(Button)findViewById(R.id.btnRead);
		
		btnMark.getPaint().setFakeBoldText(true);
				
		btnRewrite.setOnClickListener(this);
		btnMark.setOnClickListener(this);
		btnRead.setOnClickListener(this);
		
		// reset() uses fpv, rg, btnChoice, btnMark and hanziBtns, so it can only run after all the
		// lookups above.
		reset();
		
		TextView tv=(TextView)findViewById(R.id.message);
		Animation anim =AnimationUtils.loadAnimation(this, R.anim.toast_anim);
		tv.startAnimation(anim);
	}


	/**
	 * Needs hz[x] to hold at least ten entries, because every button is labelled from it.
	 */
	private void reset(){
		// Only the text before the first ':' becomes the title; an entry without ':' is used
		// whole.
		String[] currentGroups = Groups[x].split(":");
		String groupTitle = currentGroups[0];
		
		btnChoice.setText(groupTitle);
		
		int i=0;
		for(RadioButton trb : hanziBtns){
			trb.setText(hz[x][i]);
			i++;
		}
		// The listener is off while the button is checked, so onCheckedChanged does not call
		// reset() again and the character is set and voiced once.
		rg.setOnCheckedChangeListener(null);
		hanziBtns.get(y % 10).setChecked(true);
		rg.setOnCheckedChangeListener(this);
		
		fpv.setHanZi(hz[x][y]);
		btnMark.setText("打分");
		
		SoundSystem.playSoundByHz(hz[x][y], Review67.this);
	}
	
	public void getScreenWH() {
		DisplayMetrics dm=getResources().getDisplayMetrics();
		srceenW=dm.widthPixels;
		srceenH=dm.heightPixels;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Turns the checked button's id into y; any other id returns before reset().
		switch(checkedId){
		case R.id.btnA:
			y=0;
			break;
		case R.id.btnB:
			y=1;
			break;
		case R.id.btnC:
			y=2;
			break;	
		case R.id.btnD:
			y=3;
			break;
		case R.id.btnE:
			y=4;
			break;
		case R.id.btnF:
			y=5;
			break;
		case R.id.btnG:
			y=6;
			break;
		case R.id.btnH:
			y=7;
			break;
		case R.id.btnI:
			y=8;
			break;
		case R.id.btnJ:
			y=9;
			break;
		default:
			return;
		}
		reset();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnChoice:
			if(ClickGuard.isRapidClick()){
				return;
			}
			// Called directly rather than through showDialog, so a fresh dialog is built on each
			// tap; a rapid repeat tap opens nothing.
			onCreateDialog(1);
			break;
		case R.id.btnLeft:
			btnMark.setText("打分");
			// At y=0 the left arrow moves to position 9 of the previous group; at x=0, y=0 nothing
			// moves, but reset() still replays the voice.
			if(y!=0){
				y-=1;
			}else{
				if(x!=0){
					y=9;
					x-=1;
				}
			}
			reset();
			break;
		case R.id.btnRight:
			btnMark.setText("打分");
			// At x=49, y=9 the end dialog shows and reset() is skipped; otherwise y=9 wraps to the
			// next group, e.g. x=3, y=9 becomes x=4, y=0.
			if(y!=9){
				y+=1;
			}else{
				if(x==49){
					showDialog(2);
					return;
				}else{
					x+=1;
					y=0;
				}
			}
			reset();
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRewrite:
			// Loads the same character into the pad again, without moving or replaying the voice.
			fpv.setHanZi(hz[x][y]);
			btnMark.setText("打分");
			break;
		case R.id.btnMark:
			try{
				// The score is a string: "-1" plays the fail sound and keeps the label. Otherwise
				// it is parsed: 10 or less sounds fail, 90 or more sounds success, and e.g. "55"
				// is shown with no sound. A non-numeric score lands in the catch below.
				if("-1".equals(fpv.getScore())){
					SoundSystem.playSound(this, SoundSystem.SND_IDX_FAIL);
					btnMark.setText("打分");
					return;
				}
				
				if(Integer.valueOf(fpv.getScore()) <= 10){
					SoundSystem.playSound(this, SoundSystem.SND_IDX_FAIL);
				}
				if(Integer.valueOf(fpv.getScore()) >= 90){
					SoundSystem.playSound(this, SoundSystem.SND_IDX_SUCC);
				}
				
				btnMark.setText(fpv.getScore());
			}catch(Exception ex){
				SoundSystem.playSound(this, SoundSystem.SND_IDX_FAIL);
				btnMark.setText("打分");
				ex.printStackTrace();
			}
			break;
		case R.id.btnRead:
			SoundSystem.playSoundByHz(hz[x][y], Review67.this);			
			break;
		}
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			final AlertDialog dialog;
			dialog = new AlertDialog.Builder(this,R.style.Translucent_NoTitle)
			 			.setTitle(R.string.alert_dialog_single_choice_review)
			 			.setSingleChoiceItems(Groups,x, new DialogInterface.OnClickListener() {
			 				public void onClick(DialogInterface dialog, int which) {
			 					// Choosing a group starts at its first character; the list opens
			 					// with the current group x checked.
			 					x=which;y=0;
			 					reset();
			 					dialog.dismiss();
			 				}
			 			}).show();
			dialog.setCanceledOnTouchOutside(false);
			// IntState holds the screen width and height (stored by
			// SplashActivity). So the dialog is full width and 85% of the height: 1920 px gives
			// 1632.
			dialog.getWindow().setLayout(IntState.getWidth(), (int)(IntState.getHeight()*0.85));
			return dialog;
		case 2:
			return new AlertDialog.Builder(this,R.style.Translucent_NoTitle)
						.setMessage(R.string.alert_dialog_review_end)
						.setTitle("提示")
						.setPositiveButton(R.string.alert_dialog_ok, null)
						.create();
		}
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys adjust the music stream with on-screen and audible feedback and consume
		// the key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			AudioManager audioManager0 = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager0.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			AudioManager audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
