/*
 * Runs a six-per-group character study screen; the navigation bounds treat the hz table as 40
 * groups of 6. The static indices x (group) and y (position) pick the current character.
 * sethighlight redraws the group label, the six radio buttons, the large character, its image and
 * a sample word list with the character in red, and it also plays the character's sound. The arrow
 * buttons, the radio buttons and the group picker each change x and y and then call sethighlight
 * and getcizou. Since x and y are static, the position persists across visits within the process.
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
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmeria.cache.IntState;
import com.evmeria.android.common.util.ClickGuard;
import com.pelsania.hanzi.common.ComUtil;
import com.pelsania.hanzi.common.Constant;

import java.util.ArrayList;

public class Study45 extends BaseActivity implements View.OnClickListener,View.OnTouchListener,RadioGroup.OnCheckedChangeListener {

	
	/**
	 * Six radio buttons A to F in order, so list index i shows hz[x][i] and index y is checked.
	 */
	private ArrayList<RadioButton> hanziBtns;
	/**
	 * Current group index, the row of hz. It is static and so shared across instances; the left
	 * and right steps keep it within 0..39.
	 */
	private static int x;
	/**
	 * Current position within the group, kept within 0..5 by every path that sets it.
	 */
	private static int y;
	private RadioButton btnA,btnB,btnC,btnD,btnE,btnF;
	private Button btnChoice;
	private ImageButton btnLeft;
	private ImageButton btnRight;
	private ImageButton btnBack;
	private Button txtView;
	private ImageView downView;
	private ImageView imgView;
	private Context context;
	
	/**
	 * Character table with row = group and column = position; navigation reads at least 40 rows of
	 * at least 6 entries.
	 */
	private static final String[][] hz=Hanzi.hz45;
	/**
	 * Group titles, one per row of hz, listed in the picker; the label shown is the text before
	 * the first ':'.
	 */
	private static final String[] Groups =Hanzi.Groups45;
	/**
	 * Sample word list for the current character; it is emptied in onCreate and then filled by
	 * sethighlight.
	 */
	private TextView txtSample;
	/**
	 * Created on the UI looper in onCreate; getcizou sends its delayed message here.
	 */
	HanziHandler messageHandler;

	/**
	 * Every other key, and back events with a repeat count above zero, return false so the dialog
	 * handles them.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// swallow the first back key press
			return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_45);
		AdBannerUtils.setAdBanner(this);//加载广告 
		context=Study45.this;
	
		btnA = (RadioButton)this.findViewById(R.id.btnA);
		btnB = (RadioButton)this.findViewById(R.id.btnB);
		btnC = (RadioButton)this.findViewById(R.id.btnC);
		btnD = (RadioButton)this.findViewById(R.id.btnD);
		btnE = (RadioButton)this.findViewById(R.id.btnE);
		btnF = (RadioButton)this.findViewById(R.id.btnF);
		btnA.setTypeface(Constant.FONT_KAITI);
		btnB.setTypeface(Constant.FONT_KAITI);
		btnC.setTypeface(Constant.FONT_KAITI);
		btnD.setTypeface(Constant.FONT_KAITI);
		btnE.setTypeface(Constant.FONT_KAITI);
		btnF.setTypeface(Constant.FONT_KAITI);
		hanziBtns = new ArrayList<RadioButton>();
		hanziBtns.add(btnA);
		hanziBtns.add(btnB);
		hanziBtns.add(btnC);
		hanziBtns.add(btnD);
		hanziBtns.add(btnE);
		hanziBtns.add(btnF);
		
		btnChoice = (Button)this.findViewById(R.id.btnChoice);
		btnChoice.setOnClickListener(this);
		btnChoice.setOnTouchListener(this);
		
		downView =  (ImageView) findViewById(R.id.down_choice);
		
		btnLeft = (ImageButton)this.findViewById(R.id.btnLeft);
		btnRight = (ImageButton)this.findViewById(R.id.btnRight);
		btnBack = (ImageButton)this.findViewById(R.id.btnBack);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnBack.setOnTouchListener(this);
		btnLeft.setOnTouchListener(this);
		btnRight.setOnTouchListener(this);
		
		btnA.setOnClickListener(this);
		btnB.setOnClickListener(this);
		btnC.setOnClickListener(this);
		btnD.setOnClickListener(this);
		btnE.setOnClickListener(this);
		btnF.setOnClickListener(this);
		
		txtView = (Button)this.findViewById(R.id.txtView);
		txtView.setTypeface(Constant.FONT_KAITI);
		imgView=(ImageView)findViewById(R.id.imgView);
		txtView.setOnClickListener(this);
		txtSample= (TextView)this.findViewById(R.id.txtSample); 
		txtSample.setTypeface(Constant.FONT_KAITI);
		txtSample.setText("");
		// onCreate runs on the UI thread, so the handler processes messages there.
		Looper looper = Looper.myLooper();
		messageHandler = new HanziHandler(looper);
		sethighlight();
		getcizou();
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
	
	
	/**
	 * Redraws everything for hz[x][y] and plays its sound. Every caller therefore also speaks the
	 * character.
	 */
	private void sethighlight(){	
		String[] strArr = Groups[x].split(":");  
		String btnLabel = strArr[0];
		btnChoice.setText(btnLabel);	
		
		int i=0;
		for(RadioButton rb : hanziBtns){
			rb.setText(hz[x][i++]);
		}
		// y is already 0..5, so y%6 equals y; e.g. y=5 checks btnF.
		hanziBtns.get(y%6).setChecked(true);
		
		txtView.setText(hz[x][y]);
		// The asset name is "45" followed by group and position, e.g. x=12,y=3 gives "45123". When
		// no bitmap is found, the old image stays.
		Bitmap bmp = ComUtil.getImageFromAssetFile("45"+x+""+y, Study45.this, "");
		if(bmp!=null){
			imgView.setImageBitmap(bmp);
		}
		SoundSystem.playSoundByHz(hz[x][y],context);
		// wordgroup45 is indexed like hz. Its space-separated entries are joined with '、', e.g. "P
		// Q R" becomes "P、Q、R".
		String nHZWordGroup = Hanzi.wordgroup45[x][y];
		StringBuffer sb = new StringBuffer();
		String[] sample = nHZWordGroup.split(" ");
		for(int i1=0;i1<sample.length;i1++){
			if(i1 != sample.length-1){
				sb.append(sample[i1]+"、");
			}else{
				sb.append(sample[i1]);
			}
		}
		// replace swaps every occurrence of the character, including those inside longer words,
		// for red font markup that Html.fromHtml renders. For example, with the character P,
		// "P、QP" shows both P's in red.
		String hzWordGroup = sb.toString().replace(hz[x][y], "<font color='red'>"+hz[x][y]+"</font>");	
		 txtSample.setText(Html.fromHtml(hzWordGroup));

}
	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View arg0) {
	
		if(arg0 == btnChoice){
			// ClickGuard drops taps that come too close together. Each accepted tap calls
			// onCreateDialog directly, which builds and shows a new picker.
			if(!ClickGuard.isRapidClick()){		
				onCreateDialog(1);
			}		
			return;
		}else if(arg0 == btnBack){
			finish();
			return;
		}else if(arg0 == txtView){
			// Only replays the sound, with no animation or redraw.
			SoundSystem.playSoundByHz(hz[x][y],context);	
			return;
		}else if(arg0 == btnLeft||arg0 == btnRight){
			// Left moves back one position, wrapping to the previous group's last slot; e.g.
			// x=2,y=0 becomes x=1,y=5. At x=0,y=0 the same character is simply redrawn and spoken.
			if(arg0 == btnLeft){
				if( y != 0){
					y--;
				}else{
					if(x!=0){
						x--;
						y=5;
					}
				}
			}if(arg0 == btnRight){
				// Right moves forward, wrapping to the next group's first slot; e.g. x=1,y=5
				// becomes x=2,y=0. At x=39,y=5 the end-of-study dialog is shown and the method
				// returns without redrawing.
				if( y != 5){
					y++;
				}else{
					if( x == 39){
						showDialog(2);
						return;
					}
					x++;
					y=0;
				}
			}
		}
		// Radio buttons set the position directly within the current group.
		if(arg0 == btnA||arg0 == btnB||arg0 == btnC||arg0 == btnD||arg0 == btnE||arg0 == btnF){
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
			if(arg0 == btnE){
				y=4;
			}
			if(arg0 == btnF){
				y=5;
			}	
					
		}	
		// Every arrow or radio click that reaches here redraws, which also speaks the character,
		// and then schedules the delayed message.
		sethighlight();
		getcizou();
		
	}
	
	/**
	 * Starts a new thread that waits 2000 ms and then sends an empty message to messageHandler.
	 * Each call starts its own thread, so rapid navigation queues one message per call.
	 */
	public void getcizou()
	{		
	Thread thread=new Thread(){
		public void run() {
		try{
			Thread.sleep(2000);	
			Message message=Message.obtain();
 			messageHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
	 	 	}
		}	 	
		};
		thread.start();
	}
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder = null;
        switch(id) {

        case 1:
        	dialog =  new AlertDialog.Builder(this,R.style.Translucent_NoTitle)
            .setTitle(R.string.alert_dialog_single_choice_study)
            .setSingleChoiceItems(Groups, x, new DialogInterface.OnClickListener() {
                // Picking a group jumps to its first character, then redraws (speaking it),
                // schedules the delayed message and closes the picker.
                public void onClick(DialogInterface dialog, int which) {
                    x = which;
                    y = 0;
                    sethighlight();
    				getcizou();	
                    dialog.dismiss();
                }
            })
            .show();
        	
        	dialog.setCanceledOnTouchOutside(false);//触摸屏幕对话框不消失
    		dialog.getWindow().setLayout(IntState.getWidth(), (int) (IntState.getHeight()*0.85));
   		
   		return dialog ;
        case 2:
        	builder = new AlertDialog.Builder(this,R.style.Translucent_NoTitle);
        	return builder.setMessage(R.string.alert_dialog_learn_end)
                .setTitle("提示")
                .setPositiveButton(R.string.alert_dialog_ok, null).create();
        default:
            return null;
    }
	}
	/**
	 * Runs on the UI looper; handleMessage has an empty body, so the messages from getcizou change
	 * nothing on screen.
	 */
	@SuppressLint("HandlerLeak")
	class HanziHandler extends Handler {
		public HanziHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
		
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
		case R.id.btnE:
			y = 4;
			break;
		case R.id.btnF:
			y = 5;
			break;
			
		}
		
	}
	
}
