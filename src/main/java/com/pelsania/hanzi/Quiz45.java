/*
 * Runs a six-question quiz in which one character from the chosen group is shown above four
 * pictures, and the player taps the picture that matches it. onCreate wires the views and calls
 * reset, which draws the character, loads four shuffled asset images and records the matching slot
 * in right. A tap goes through checkAnswer, which locks input through isOk, scores result[y],
 * shows a tick or cross and starts a one-second thread that posts to NextQuestionHandler; the
 * handler calls setNext and redraws. After the sixth answer setNext waits another second and opens
 * TestResult with the scores. The group dialog resets x and y and reopens input at any time.
 */
package com.pelsania.hanzi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.InputStream;

import com.evmeria.cache.IntState;
import com.evmeria.android.common.util.ClickGuard;
import com.evmeria.android.core.ActivityTransitions;
import com.pelsania.hanzi.common.ComUtil;
import com.pelsania.hanzi.common.Constant;

/**
 *看字选图测试：根据显示的汉字选择对应的图片
 * 
 */
public class Quiz45 extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Static, so the group and question position outlive this instance; x comes from the "bj"
	 * extra or the group dialog, and y runs 0 to 5 inside the group.
	 */
	private static int x,y;			//当前第x层中的第y个字
	private static final String[] Groups = Hanzi.Groups45;
	private static final String[][] hz = Hanzi.hz45;//全部汉字
	
	public static int appleNum=3;		//苹果数
	/**
	 * One slot per question: 1 for a right pick and 0 for a wrong one, filled in checkAnswer and
	 * handed whole to the result screen.
	 */
	private static int[] result = new int[6];//为每个小测试结果赋值
	/**
	 * Screen slot of the picture that matches hz[x][y]; resetImage writes it and checkAnswer
	 * compares the tapped slot against it.
	 */
	public static int right;			//当前应点击的图片索引（0-3）
	public Quiz45 app;
	
	private ImageView imgView1,imgView2,imgView3,imgView4;//显示图片的控件
	private Button  btnChoice,txtView;
	private ImageButton btnBack;//返回按钮
	private ImageView ivRight1,ivRight2,ivRight3,ivRight4,ivWrong1,ivWrong2,ivWrong3,ivWrong4,downView;//判定对错

	private String[] temphz = new String[6];	//临时汉字，存储正确的汉字
	/**
	 * Cleared on the first tap of a question and set again when setNext moves on or a group is
	 * picked, so taps during the delay are ignored. After the last question it stays false.
	 */
	private boolean isOk = true;	
	

	private void initDomobAdView() {	
		ActivityTransitions.animateOut(this, R.id.adview_domob_9);
	}
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        app = this;
        setContentView(R.layout.quiz45);
        
      //广告横幅
		AdBannerUtils.setAdBanner(this);
		        
		// Integer.parseInt throws NumberFormatException on text that is not a number; with no
		// extra, x keeps the value left by an earlier quiz.
		String bj=getIntent().getStringExtra("bj"); //获取Intent传入的层数
		if (bj != null) {
			x = Integer.parseInt(bj);
		}
		
		txtView=(Button)findViewById(R.id.txtTone);
		txtView.setTypeface(Constant.FONT_KAITI);
		txtView.setOnClickListener(this);
			
		downView =(ImageView)findViewById(R.id.down_choice);
		//图片点击事件
		imgView1 =(ImageView)findViewById(R.id.imgView1);
		imgView2 =(ImageView)findViewById(R.id.imgView2);
		imgView3 =(ImageView)findViewById(R.id.imgView3);
		imgView4 =(ImageView)findViewById(R.id.imgView4);
		imgView1.setOnClickListener(this);
		imgView2.setOnClickListener(this);
		imgView3.setOnClickListener(this);
		imgView4.setOnClickListener(this);
		//判断对错的图片使用情况
		ivRight1 =(ImageView)findViewById(R.id.ivRight1);
		ivRight2 =(ImageView)findViewById(R.id.ivRight2);
		ivRight3 =(ImageView)findViewById(R.id.ivRight3);
		ivRight4 =(ImageView)findViewById(R.id.ivRight4);
		ivWrong1 =(ImageView)findViewById(R.id.ivWrong1);
		ivWrong2 =(ImageView)findViewById(R.id.ivWrong2);
		ivWrong3 =(ImageView)findViewById(R.id.ivWrong3);
		ivWrong4 =(ImageView)findViewById(R.id.ivWrong4);

		//返回、选择组按钮
		btnBack=(ImageButton)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnBack.setOnTouchListener(this);
		
		btnChoice =(Button)findViewById(R.id.btnChoice);
		btnChoice.setOnClickListener(this);
		btnChoice.setOnTouchListener(this);
		
		//创建当前线程的处理器，用来跳题使用
		Looper looper = Looper.myLooper();
		// The handler is bound to the looper of the thread running onCreate, so the delayed
		// next-question message is handled there and may touch views; it is built before reset so
		// it exists before any tap.
		messageHandler = new NextQuestionHandler(looper);
		
		//初始化页面
		reset();
		
		//初始化横幅广告
		initDomobAdView();
	}
	

	@Override
    public void onStart() {
		super.onStart();
    }
    
	//重新加载页面
    private void reset(){
		// Draws the question first, then hides any tick or cross left from the previous answer.
		resetImage();
		resetJudge();
	}

    //重新加载图片
    private void resetImage(){
    	//重设文字
		txtView.setText(hz[x][y]);
			
		//设置图片
		int[] random = ComUtil.getRandom(y,4,5);	//获取随机排列的选项
	
		
		//获取正确图片的位置
		for(int i=0;i<random.length;i++)	//获取当前的right的值
			if(random[i]==y)
				right=i;
		
		// The loop above keeps the last slot whose option index equals y as right. Each file name
		// is "45", then the group, then the option index; e.g. x = 3 and random[0] = 2 give
		// "4532.jpg".
		String img0  ="45"+x+random[0]+".jpg";		//根据random值调用图片、汉字
		String img1  ="45"+x+random[1]+".jpg";
		String img2  ="45"+x+random[2]+".jpg";
		String img3  ="45"+x+random[3]+".jpg";
		
		AssetManager assetManager = getAssets(); 
		
	//加载图片并从控件读入
		try {

			// Each image is opened from the app assets, decoded and shown in its slot in turn; an
			// exception skips the rest of the block, so later slots keep the picture they already
			// had, while the group title below is still set.
			InputStream bitmapStream = assetManager.open(img0); 
			Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
			bitmapStream.close();
			imgView1.setImageBitmap(bitmap); 
			
			InputStream bitmapStream2 = assetManager.open(img1);
			Bitmap bitmap2 = BitmapFactory.decodeStream(bitmapStream2);
			bitmapStream2.close();
			imgView2.setImageBitmap(bitmap2); 
	
			InputStream bitmapStream3 = assetManager.open(img2); 
			Bitmap bitmap3 = BitmapFactory.decodeStream(bitmapStream3);
			bitmapStream3.close();
			imgView3.setImageBitmap(bitmap3); 
	
			InputStream bitmapStream4 = assetManager.open(img3); 
			Bitmap bitmap4 = BitmapFactory.decodeStream(bitmapStream4);
			bitmapStream4.close();
			imgView4.setImageBitmap(bitmap4); 
		} catch (Exception e) {
		}

	//加载测试题目名称
		String groupName = Groups[x].split(":")[0];	//截取层数名称（从Groups中）
		// Only the part of the Groups entry before the first ":" becomes the title; e.g. "A:B"
		// gives "A".
		btnChoice.setText(groupName);//赋值
    }
    
    //判断结果（传递参数：true正确/false错误，第i个选项 0-3）
    private void judge(boolean rightorwrong, int i){
    	
    	// Slot 0 to 3 picks which of the four tick or cross images to show; any other value shows
    	// nothing. The mark stays until resetJudge hides it on the next question.
    	if(rightorwrong){
			switch(i){
				case 0:ivRight1.setVisibility(View.VISIBLE);break;
				case 1:ivRight2.setVisibility(View.VISIBLE);break;
				case 2:ivRight3.setVisibility(View.VISIBLE);break;
				case 3:ivRight4.setVisibility(View.VISIBLE);break;
			}
		}else{
			switch(i){
				case 0:ivWrong1.setVisibility(View.VISIBLE);break;
				case 1:ivWrong2.setVisibility(View.VISIBLE);break;
				case 2:ivWrong3.setVisibility(View.VISIBLE);break;
				case 3:ivWrong4.setVisibility(View.VISIBLE);break;
			}			
		}
	}
	
  //回到原状：隐藏正确错误图标
    private void resetJudge(){
    	// GONE rather than INVISIBLE, so hidden marks take no layout space.
    	ivRight1.setVisibility(View.GONE);	//隐藏对错图片
		ivRight2.setVisibility(View.GONE);
		ivRight3.setVisibility(View.GONE);
		ivRight4.setVisibility(View.GONE);
		ivWrong1.setVisibility(View.GONE);
		ivWrong2.setVisibility(View.GONE);
		ivWrong3.setVisibility(View.GONE);
		ivWrong4.setVisibility(View.GONE);
    }
    
    //点击响应操作
	public void onClick (View v) {
		//点击当前组标题，显示下拉菜单
		if(v == btnChoice){
				
	    	// A tap that ClickGuard.isRapidClick reports as rapid is dropped before the dialog is
	    	// built.
	    	if (ClickGuard.isRapidClick())
	    		return; 
			onCreateDialog(1);
			return;
		}
		
		//点击返回（结束自身）
		else if(v == btnBack){
			// There is no return here, but none of the picture checks below can match btnBack, so
			// nothing else runs.
			finish();
			
		}
		//点击汉字不做处理
		else if(v == txtView){
			return; 
		}
			
		//判断点击的是哪个图片的哪个位置
		if(v == imgView1){  
			// Each picture is passed as its position 0 to 3, the same numbering resetImage uses
			// for right.
			checkAnswer(0);
		}else if(v == imgView2){
			checkAnswer(1);
		}else if(v == imgView3){
			checkAnswer(2);
		}else if(v == imgView4){
			checkAnswer(3);
		}
	}
	
	//用以跳题
	NextQuestionHandler messageHandler=null;
	@SuppressLint("HandlerLeak")
	class NextQuestionHandler extends Handler {
        public NextQuestionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
           // setNext returns false while questions remain, so the next one is drawn. It returns
           // true after the last, and the screen is left as is while the result screen opens. A
           // group picked during the delay reopened input, and its first question stays.
           if(!isOk && !setNext())
        	   reset();
        }
    }
	
    //开启下一个
    private void startNext(){ 
 		// A plain thread sleeps one second so the mark stays visible, then posts an empty message;
 		// the handler, not this thread, changes the screen. If interrupted, the trace is printed
 		// and the message goes out early.
 		new Thread() {
 			@Override
 			public void run() {
 				try{
 				  Thread.sleep(1000); //休眠
 				}catch (InterruptedException e) {
 				  e.printStackTrace();
 				}
 				Message m = Message.obtain();
 				messageHandler.sendMessage(m);
 				
 			}
 		}.start();
 	}
    
    //判断点击图片结果(传递索引 0-3)
    private void checkAnswer(int i){
   
    	if(!isOk) return;
    	isOk=false;
    	//将正确的汉字存储为临时汉字数组
    	temphz[y]=hz[x][y];
    	
    	boolean b =false;
    	// The answer is right only when the tapped slot equals right; e.g. with right = 2 only
    	// imgView3 scores 1.
    	if(i == right){
    		result[y]=1;
    		b=true;
    		SoundSystem.playSound(Quiz45.this,SoundSystem.SND_IDX_SUCC);
    	}else{
    		result[y]=0;
    		SoundSystem.playSound(Quiz45.this,SoundSystem.SND_IDX_FAIL);
    	}
    	
     	startNext();
    	// The mark is shown at once, while the thread started above waits out its second.
    	judge(b,i);
    }
    
    //设置下一个题目y=0-5代表小题的索引，跳转界面
	private boolean setNext(){
		// Questions are numbered 0 to 5; below 5, input is reopened and y advances, and the false
		// return tells the handler to draw the new question.
		if(y!=5){
			isOk=true;
			y++;
			return false;	//测试继续，返回false
		}else{
			// y goes back to 0 so the next visit to this screen starts at the first question.
			y=0;
			
			//结束测试，休眠一秒后跳转结果界面
 			new Thread() {
 				// The result screen opens from a background thread after another second, unless
 				// isFinishing reports this screen is closing; it gets the quiz tag "1", the group
 				// index as text and the result array.
 				@Override
 				public void run() {
 					try{
 					  Thread.sleep(1000); //休眠
 					}catch (InterruptedException e) {
 					  e.printStackTrace();
 					}
 						//跳转结果界面
 						if(!isFinishing())
		    		    Hanzi.wakeUp(Quiz45.this, TestResult.class, true, "1",String.valueOf(x),result);
 				}
 			}.start();
		}
		return true;//判断结束，返回true
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog= null;
		switch (id) {
		case 1:
			// The dialog lists every group with the current x checked; a pick moves to that
			// group's first question, reopens input and redraws before closing.
			dialog = new AlertDialog.Builder(this,R.style.Translucent_NoTitle)
				.setTitle(R.string.alert_dialog_single_choice_quiz)
				.setSingleChoiceItems(Groups, x,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						x=which;
						y=0;
						isOk=true;
						reset();
						resetImage();
						dialog.dismiss();
					}
				}).show(); 
			// Touches outside the dialog do not close it, so only a pick or a cancel does.
			dialog.setCanceledOnTouchOutside(false);
			// The height is 85% of IntState.getHeight(), e.g. 1000 gives 850.
			dialog.getWindow().setLayout(IntState.getWidth(), (int)(IntState.getHeight()*0.85) );
			return dialog;
		}
		return null;
	}

	//点击键变淡效果
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The back button shows its pressed image on ACTION_DOWN and its normal one on ACTION_UP;
		// for btnChoice the arrow image downView changes instead of the button itself.
		if(v==btnBack){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(R.drawable.common_return_pressed);  
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				v.setBackgroundResource(R.drawable.common_return_normal);  
			}
		}else if(v==btnChoice){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				downView.setBackgroundResource(R.drawable.down2);  
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				downView.setBackgroundResource(R.drawable.down1);  
			}
		}
		return false;	//接着继续执行点击事件
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys raise or lower the music stream, showing the system volume UI and playing a
		// tick, and return true so the key is consumed; other keys go to the base class.
		switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:	//增大音量
                AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE); 
                audioManager.adjustStreamVolume( 
                        AudioManager.STREAM_MUSIC, 
                        AudioManager.ADJUST_RAISE, 
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
                return true;
        case KeyEvent.KEYCODE_VOLUME_DOWN:	//降低音量
                AudioManager audioManager1 = (AudioManager)getSystemService(AUDIO_SERVICE); 
                audioManager1.adjustStreamVolume( 
                        AudioManager.STREAM_MUSIC, 
                        AudioManager.ADJUST_LOWER, 
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
                return true;
		}
        return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * When set on a dialog, this listener consumes the first back-key event (repeat count 0), so
	 * that press does not close the dialog; repeated events pass through.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override  
        public boolean onKey(DialogInterface dialog, int keyCode,  
                KeyEvent event) {  
        	return keyCode == KeyEvent.KEYCODE_BACK  
    	       && event.getRepeatCount() == 0;  
        }  
	};
}
