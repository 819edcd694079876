/*
 * Runs a character study screen whose navigation bounds treat the hz table as 10 groups of 4
 * characters. The static indices x (group) and y (position in group) pick the current character.
 * Every navigation path updates them, plays that character's sound and calls setHanzi, which
 * redraws the group label, the four radio buttons, the large character and its asset image. Left
 * and right step through positions and carry across groups, the radio buttons jump within the
 * group, and the choice button opens a picker that jumps to a group's first character. Because x
 * and y are static, the position survives leaving and reopening the screen within the same
 * process.
 */
package com.pelsania.hanzi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evmeria.cache.IntState;
import com.evmeria.android.common.util.ClickGuard;
import com.pelsania.hanzi.common.ComUtil;
import com.pelsania.hanzi.common.Constant;

import java.util.ArrayList;

public class Study23 extends BaseActivity implements View.OnClickListener,View.OnTouchListener,RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Holds the four radio buttons in order A to D, so list index i shows hz[x][i] and list index
	 * y is the checked one.
	 */
	private ArrayList<RadioButton> hanziBtns;
	/**
	 * Current group index, the row of hz. It is static, so every instance shares it and it
	 * outlives the activity. The left and right steps keep it within 0..9.
	 */
	private static int x;
	/**
	 * Current position within the group, the column of hz. Every path that sets it keeps it within
	 * 0..3.
	 */
	private static int y;
	private RadioButton btnA,btnB,btnC,btnD;
	private Button btnChoice;
	private ImageButton btnLeft;
	private ImageButton btnRight;
	private ImageButton btnBack;
	private Button txtView;
	private ImageView downView;
	private Context context;
	private ImageView imgView;

	/**
	 * Character table with row = group and column = position; the navigation code reads at least
	 * 10 rows of at least 4 entries.
	 */
	private static final String[][] hz=Hanzi.hz23;
	/**
	 * Group titles, one per row of hz, listed in the picker dialog; sethighlight shows the text
	 * before the first ':' as the choice button label.
	 */
	private static final String[] Groups =Hanzi.Groups23;
	
	  /**
	   * Created on the UI thread's looper in onCreate; on any message it replays the current
	   * character's sound.
	   */
	  PlaySoundHandler messageHandler = null;

	/**
	 * It consumes only the back key by returning true; every other key returns false so the
	 * dialog's own handling still runs.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// re-attach the choice button listeners whenever a key reaches the dialog
			if(keyCode == KeyEvent.KEYCODE_BACK){
				btnChoice.setOnClickListener(Study23.this);
				btnChoice.setOnTouchListener(Study23.this);
				return true;
			}
			btnChoice.setOnClickListener(Study23.this);
			btnChoice.setOnTouchListener(Study23.this);
			return false;
		}
	};

	/**
	 * Binds the views, sets the same typeface on the radio buttons and the big character, and
	 * registers this activity as click listener for all buttons and touch listener for the choice
	 * and arrow buttons. The display content is not filled here but in onStart.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_23);
		AdBannerUtils.setAdBanner(this);//加载广告 
		context = Study23.this;
		
	
		btnA = (RadioButton)this.findViewById(R.id.btnA);
		btnB = (RadioButton)this.findViewById(R.id.btnB);
		btnC = (RadioButton)this.findViewById(R.id.btnC);
		btnD = (RadioButton)this.findViewById(R.id.btnD);
		btnChoice = (Button)this.findViewById(R.id.btnChoice);
		btnA.setTypeface(Constant.FONT_KAITI);
		btnB.setTypeface(Constant.FONT_KAITI);
		btnC.setTypeface(Constant.FONT_KAITI);
		btnD.setTypeface(Constant.FONT_KAITI);
		
		hanziBtns = new ArrayList<RadioButton>();
		hanziBtns.add(btnA);
		hanziBtns.add(btnB);
		hanziBtns.add(btnC);
		hanziBtns.add(btnD);
		btnA.setOnClickListener(this);
		btnB.setOnClickListener(this);
		btnC.setOnClickListener(this);
		btnD.setOnClickListener(this);
		btnChoice.setOnClickListener(this);
		btnChoice.setOnTouchListener(this);
		
		btnLeft = (ImageButton)this.findViewById(R.id.btnLeft);
		btnRight = (ImageButton)this.findViewById(R.id.btnRight);
		btnBack = (ImageButton)this.findViewById(R.id.btnBack);
		downView =  (ImageView) findViewById(R.id.down_choice);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnBack.setOnTouchListener(this);
		btnLeft.setOnTouchListener(this);
		btnRight.setOnTouchListener(this);
		
		txtView = (Button)this.findViewById(R.id.txtView);
		txtView.setOnClickListener(this);
		txtView.setTypeface(Constant.FONT_KAITI);
		imgView=(ImageView)findViewById(R.id.imgView);
		// onCreate runs on the UI thread, so this is the UI looper and the handler's messages are
		// processed there.
		Looper loopr=Looper.myLooper();
		messageHandler=new PlaySoundHandler(loopr);
	
	}

	@Override
	public void onStart(){
		super.onStart();
		SoundSystem.playSoundByHz(hz[x][y],context);
		setHanzi();
	}

	@Override
	public boolean onTouch(View view, MotionEvent arg1) {
	
		if(view == btnBack){
			if(arg1.getAction() == MotionEvent.ACTION_DOWN){
				view.setBackgroundResource(R.drawable.common_return_pressed);
			}else if(arg1.getAction() == MotionEvent.ACTION_UP){
				view.setBackgroundResource(R.drawable.common_return_normal);
			}
		}else if(view == btnLeft ){
			if(arg1.getAction() == MotionEvent.ACTION_DOWN){
				view.setBackgroundResource(R.drawable.common_left_pressed);
			}else if(arg1.getAction() == MotionEvent.ACTION_UP){
				view.setBackgroundResource(R.drawable.common_left_normal);
			}
		}else if(view == btnRight){
			if(arg1.getAction() == MotionEvent.ACTION_DOWN){
				view.setBackgroundResource(R.drawable.common_rigth_pressed);
			}else if(arg1.getAction() == MotionEvent.ACTION_UP){
				view.setBackgroundResource(R.drawable.common_rigth_normal);
			}
		}else if(view == btnChoice){
			if(arg1.getAction() == MotionEvent.ACTION_DOWN){
				downView.setBackgroundResource(R.drawable.down2);
			}else if(arg1.getAction() == MotionEvent.ACTION_UP){
				downView.setBackgroundResource(R.drawable.down1);
			}
		}
		
		return false;
	}

	@Override
	public void onClick(View arg0) {
		
		if(arg0 == btnChoice){	
			// ClickGuard drops taps that come too close together. onCreateDialog is called
			// directly rather than through showDialog, so each accepted tap builds and shows a new
			// picker.
			if(!ClickGuard.isRapidClick())
			{					
			Log.e("clickTest", "=======");
			onCreateDialog(1);
			}
			return;
		}else if(arg0 == btnBack){
			finish();
			return;
		}else if(arg0 == txtView){
			
			// Random horizontal shake: Math.random()*2-1 lies in [-1,1), and times 200 gives an
			// offset in [-200,200) px. For example, 0.75 gives 0.5*200 = 100 px to the right,
			// played once over 500 ms.
			TranslateAnimation mmAnimation = new TranslateAnimation(0, (float) (Math.random()*2.0-1.0)
					  *200,0,0);
			mmAnimation.setDuration(500);
			mmAnimation.setInterpolator(Study23.this,android.R.anim.accelerate_decelerate_interpolator);
		        mmAnimation.setRepeatCount(0);
		        txtView.startAnimation(mmAnimation);
			SoundSystem.playSoundByHz(hz[x][y],context);
			return;
		}else if(arg0 == btnLeft||arg0 == btnRight){
			// Left moves back one position, wrapping to the previous group's last slot; e.g.
			// x=2,y=0 becomes x=1,y=3. At x=0,y=0 nothing changes and the sound simply replays.
			if(arg0 == btnLeft){
				if( y != 0){
					y--;
				}else{
					if(x!=0){
						x--;
						y=3;
					}
				}
			}if(arg0 == btnRight){
				// Right moves forward, wrapping to the next group's first slot; e.g. x=1,y=3
				// becomes x=2,y=0. At x=9,y=3 the end-of-study dialog is shown and the method
				// returns before any sound or redraw.
				if( y != 3){
					y++;
				}else{
					if( x == 9){
						showDialog(2);
						return;
					}
					x++;
					y=0;
				}
			}
		}
		// Radio buttons set the position directly and leave the group x unchanged.
		if(arg0 == btnA||arg0 == btnB||arg0 == btnC||arg0 == btnD){
			if(arg0 == btnA){
				y=0;
			}
			if(arg0 == btnB){
				y=1;
			}
			if(arg0 == btnC){
				y=2;
			}
			if(arg0 == btnD){
				y=3;
			}					
		}
		// Shared tail for arrow and radio clicks: speak the new character first, then redraw.
		SoundSystem.playSoundByHz(hz[x][y],context);
		setHanzi();
		
	}

	/**
	 * Redraws from x and y. The label is the part of Groups[x] before the first ':', e.g.
	 * "G1:rest" gives "G1", and a title with no ':' is used whole. The four buttons come from row
	 * hz[x], followed by the checked button, the big character and the image.
	 */
	private void sethighlight(){
		String[] strArr = Groups[x].split(":");  
		String btnLabel = strArr[0];
		btnChoice.setText(btnLabel);
		
		int i=0;
		for(RadioButton rb : hanziBtns){
			rb.setText(hz[x][i++]);
		}
		// y is already 0..3, so y%4 equals y; e.g. y=3 checks btnD.
		hanziBtns.get(y%4).setChecked(true);
		txtView.setText(hz[x][y]);
		// The asset name is "23" followed by group and position, e.g. x=4,y=2 gives "2342". When
		// no bitmap comes back, the previous image stays on screen.
		Bitmap bmp = ComUtil.getImageFromAssetFile("23"+x+""+y, Study23.this, "");
		if(bmp!=null){
			imgView.setImageBitmap(bmp);
		}
			    
}
	/**
	 * Redraws at once through sethighlight on the calling thread; the thread started here only
	 * sleeps for 3 s and reads or writes nothing.
	 */
	private void setHanzi(){
	
		new Thread(){
		@Override
		public void run() {
		
		try{
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}			
		}.start();
		sethighlight();
	}
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog=null;
        AlertDialog.Builder builder = null;
        switch(id) {

        case 1:
        	Log.e("clickTest", "++======");
        	// The list preselects the current group x.
        	dialog =  new AlertDialog.Builder(this,R.style.Translucent_NoTitle)
            .setTitle(R.string.alert_dialog_single_choice_study)
            .setSingleChoiceItems(Groups, x, new DialogInterface.OnClickListener() {
                // Picking a group jumps to its first character (y=0), speaks it, redraws and
                // closes the picker.
                public void onClick(DialogInterface dialog, int which) {
                    x = which;
                    y = 0;
                
					SoundSystem.playSoundByHz(hz[x][y],context);
					setHanzi();
					Log.e("clickTest", "+++=");
                    dialog.dismiss();
                }
            })
            .show();
    		// Width is IntState.getWidth() as is, and height is 85% of IntState.getHeight(). For
    		// example, 1000 gives 850.
    		dialog.getWindow().setLayout(IntState.getWidth(), (int)(IntState.getHeight()*0.85));
    		Log.e("clickTest", "++ggg====");
   		return dialog ;
        // End-of-study message whose OK button has no listener, so it only closes the dialog.
        case 2:
			builder = new AlertDialog.Builder(this,R.style.Translucent_NoTitle);
        	return builder.setMessage(R.string.alert_dialog_learn_end)
                .setTitle("提示")
                .setPositiveButton(R.string.alert_dialog_ok, null).create();
        default:
            return null;
    }
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  switch (keyCode) { 
	    case KeyEvent.KEYCODE_VOLUME_UP: {
	      final AudioManager audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
	      audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);  //调高声音
	      return true;//返回true拦截了事件
	    }
	    case KeyEvent.KEYCODE_VOLUME_DOWN: {
	      final AudioManager audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
	      audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);  //调低声音
	      return true;  //返回true拦截了事件
	    }
	    }
	    return super.onKeyDown(keyCode, event);  //不处理交给系统处理
	 }
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {	
		switch (checkedId) {
		case R.id.btnA:
			y = 0;
			break;
		case R.id.btnB:
			y = 1;
			break;
		case R.id.btnC:
			y = 2;
			break;
		case R.id.btnD:
			y = 3;
			break;	
		}
		setHanzi();
	}
	/**
	 * The handler reads x and y when it handles a message, not when the message was sent, so it
	 * speaks whatever character is current at that moment.
	 */
	@SuppressLint("HandlerLeak")
	class PlaySoundHandler extends Handler{
		
		  public PlaySoundHandler(Looper looper){
			  super(looper);
		  }
		  @Override
		  public void handleMessage(Message msg){		
			  SoundSystem.playSoundByHz(hz[x][y],context);
		  }
		  
	}
}
