/*
 * Runs a ten-question quiz: the target character's pinyin is shown with its example words, the
 * character blanked out in red, and the player picks it from six shuffled character options. reset
 * fills the options, looks up the pinyin through DBManager with a radical label as fallback, plays
 * the character's sound and builds the word list. A tap on an option locks input through isOk,
 * scores result[y] by comparing the option text with hz[x][y], marks the option and starts a
 * one-second thread whose message makes NextQuestionHandler call setNext and redraw. After the
 * tenth answer setNext waits half a second and opens TestResult. The group dialog jumps to another
 * group's first question at any time.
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
import android.widget.TextView;

import com.evmeria.cache.IntState;
import com.evmeria.android.common.util.ClickGuard;
import com.evmeria.android.core.ActivityTransitions;
import com.pelsania.hanzi.common.ComUtil;
import com.pelsania.hanzi.common.Constant;
import com.pelsania.hanzi.db.DBManager;

/**
 *选字测试：根据拼音和词组选出正确的汉字
 * 
 */
public class Quiz67 extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	
	/**
	 * Static, so the position outlives this instance; x comes from the "bj" extra or the group
	 * dialog, and y runs 0 to 9 inside the group.
	 */
	private static int x,y;			//当前第x层中的第y个字
	private static final String[][] hz = Hanzi.hz67;//全部汉字
	private static final String[] Groups = Hanzi.Groups67;
	
	/**
	 * One slot per question: 1 for a right pick and 0 for a wrong one, written in onClick and
	 * handed whole to the result screen.
	 */
	private static int[] result = new int[10];//为每个小测试结果赋值
	/**
	 * Outcome of the latest tap, passed to judge to choose tick or cross.
	 */
	private static boolean isRight=true;	//判断对错
	
	private TextView txtView1,txtView2,txtView3,txtView4,txtView5,txtView6,//选项文本框
		txtSample;//例字
	private Button  btnChoice,txtTone;
	private ImageView ivRight1,ivRight2,ivRight3,ivRight4,ivRight5,ivRight6,ivWrong1,ivWrong2,
			ivWrong3,ivWrong4,ivWrong5,ivWrong6;//判定对错
	private ImageView btnBack;
	
	private boolean isOk = true;
	/**
	 * This screen, used for pronunciation playback.
	 */
	private Context context ;
	
	//初始化控件
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz67);
		
        //广告横幅
		AdBannerUtils.setAdBanner(this);	
		
		context=this;
		
		String bj=getIntent().getStringExtra("bj"); //获取Intent传入的层数
		if (bj != null) {
			// Integer.parseInt throws NumberFormatException on text that is not a number; with no
			// extra, x keeps the value left by an earlier quiz.
			x = Integer.parseInt(bj);
		}
		
		//点击返回
		btnBack =(ImageView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnBack.setOnTouchListener(this);
		
		//加载选项
		txtView1 =(TextView)findViewById(R.id.txtView1);
		txtView2 =(TextView)findViewById(R.id.txtView2);
		txtView3 =(TextView)findViewById(R.id.txtView3);
		txtView4 =(TextView)findViewById(R.id.txtView4);
		txtView5 =(TextView)findViewById(R.id.txtView5);
		txtView6 =(TextView)findViewById(R.id.txtView6);
		
		txtView1.setTypeface(Constant.FONT_KAITI); //设置楷体字体
		txtView2.setTypeface(Constant.FONT_KAITI);
		txtView3.setTypeface(Constant.FONT_KAITI);
		txtView4.setTypeface(Constant.FONT_KAITI);
		txtView5.setTypeface(Constant.FONT_KAITI);
		txtView6.setTypeface(Constant.FONT_KAITI);
		
		//判断对错的图片使用情况
		ivRight1 =(ImageView)findViewById(R.id.ivRight1);
		ivRight2 =(ImageView)findViewById(R.id.ivRight2);
		ivRight3 =(ImageView)findViewById(R.id.ivRight3);
		ivRight4 =(ImageView)findViewById(R.id.ivRight4);
		ivRight5 =(ImageView)findViewById(R.id.ivRight5);
		ivRight6 =(ImageView)findViewById(R.id.ivRight6);
		ivWrong1 =(ImageView)findViewById(R.id.ivWrong1);
		ivWrong2 =(ImageView)findViewById(R.id.ivWrong2);
		ivWrong3 =(ImageView)findViewById(R.id.ivWrong3);
		ivWrong4 =(ImageView)findViewById(R.id.ivWrong4);
		ivWrong5 =(ImageView)findViewById(R.id.ivWrong5);
		ivWrong6 =(ImageView)findViewById(R.id.ivWrong6);
		
		//拼音
		txtTone =(Button)findViewById(R.id.txtTone);
		txtTone.setTypeface(Constant.FONT_KAITI);
		txtTone.setText("");
		txtTone.setOnClickListener(this);
		//例字
		txtSample =(TextView)findViewById(R.id.txtSample);
		txtSample.setTypeface(Constant.FONT_KAITI);
		txtSample.setText("");
		
		//选择组按钮
		btnChoice =(Button)findViewById(R.id.btnChoice);
		btnChoice.setOnClickListener(this);
		
		//创建当前线程的处理器,用于换题
		Looper looper = Looper.myLooper();
		// The handler is bound to the looper of the thread running onCreate, so the next-question
		// message is handled there and may touch views; it is built before reset so it exists
		// before any tap.
		messageHandler = new NextQuestionHandler(looper);
		
		//初始化设置
		reset();
		
		//初始化横幅广告
		initDomobAdView();
	}
    
	//设置题目
    private void reset(){
    	// Order: options first, then pinyin with its sound, then the example words, and last the
    	// old marks are hidden.
    	setWord();		//设置汉字，读音、例子
    	setPinyin();
    	setCizu();
        resetJudge();
	}
	
	private void setWord(){
		//乱序加载选项	
				int[] random = ComUtil.getRandom(y,6,9);	//获取6个随机数[0-9]
				// getRandom is given the current y, and the six values it returns index the
				// group's characters; the option whose text equals hz[x][y] is the right one.
				// Listeners are set again on every question.
				txtView1.setText(hz[x][random[0]]);	//显示选项汉字
				txtView1.setOnClickListener(this);
				
				txtView2.setText(hz[x][random[1]]);
				txtView2.setOnClickListener(this);
				
				txtView3.setText(hz[x][random[2]]);
				txtView3.setOnClickListener(this);
				
				txtView4.setText(hz[x][random[3]]);
				txtView4.setOnClickListener(this);
				
				txtView5.setText(hz[x][random[4]]);
				txtView5.setOnClickListener(this);
				
				txtView6.setText(hz[x][random[5]]);
				txtView6.setOnClickListener(this);
				
				ComUtil.setWordType(txtView1,-1);//所有的都转为正常
				ComUtil.setWordType(txtView2,-1);
				ComUtil.setWordType(txtView3,-1);
				ComUtil.setWordType(txtView4,-1);
				ComUtil.setWordType(txtView5,-1);
				ComUtil.setWordType(txtView6,-1);
				
				//加载测试题目名称
				String groupName = Groups[x].split(":")[0];	//截取层数名称（从Groups中）
				// Only the part of the Groups entry before the first ":" becomes the title; e.g.
				// "A:B" gives "A".
				btnChoice.setText(groupName);//赋值
	}
	
	//设置拼音发音
	private void setPinyin(){
		// The looked-up text is treated as HTML: "&nbsp;" is removed before Html.fromHtml renders
		// it in the heiti font.
		String pinyin = DBManager.getPinyin(hz[x][y]);
		if(pinyin!=null){
			pinyin = pinyin.replace("&nbsp;", "");
			txtTone.setText(Html.fromHtml(pinyin));
			txtTone.setTypeface(Constant.FONT_HEITI); //设置黑体字体
		}else{
			String temp="";
			// Only the group indexes in this switch get a label of their own; any other x falls to
			// the default.
			switch(x){	//对无拼音的用部首名称代替
			case 2:temp="反犬旁";break;
			case 6:temp="言字旁";break;
			case 15:temp="提手旁";break;
			case 23:temp="三点水";break;
			case 26:temp="两点水";break;
			case 35:temp="金字旁";break;
			case 41:temp="食字旁";break;
			case 45:temp="走之旁";break;
			case 46:temp="利刀旁";break;
			case 48:temp="草字头";break;
			default:temp="偏旁";break;
			}
			txtTone.setText(temp);
			txtTone.setTypeface(Constant.FONT_KAITI); //设置楷体字体
		}
		// The sound plays on every redraw, including after a group pick, and again whenever
		// txtTone is tapped.
		SoundSystem.playSoundByHz(hz[x][y],context);
	}
	
	//设置词组
	private void setCizu(){
		
		// The words are split on runs of spaces and rejoined with "、"; in each word only the first
		// occurrence of the target becomes "＿", then every "＿" is wrapped in a red font tag. E.g.
		// words "AB CA" with target A give "＿B、C＿", both blanks red.
		String cizu = Hanzi.wordgroup67[x][y];//总词组
		if(cizu!=""){
			StringBuffer newcizu= new StringBuffer();
			String []cizus = cizu.split(" +");
			for(int i=0;i<cizus.length;i++){
				cizus[i]=cizus[i].replaceFirst(hz[x][y],"＿");	//将词组中的汉字打上下划线
				cizus[i]= cizus[i].replace("＿", "<font color='red'>"+"＿"+"</font>");
				if(i!=cizus.length-1)
				newcizu.append(cizus[i]+"、");
				else newcizu.append(cizus[i]);
			}
			cizu=newcizu.toString();
		}

		// Html.fromHtml renders the red tags; when the block is skipped the text is rendered as it
		// came.
		txtSample.setText(Html.fromHtml(cizu));
	}
    
    //判断结果
    private void judge(boolean rightorwrong, int i){
    	
    	// Here i is the tapped view's id, not a position: each option id maps to its own tick or
    	// cross, and any other id shows nothing.
    	if(rightorwrong){
			switch(i){
				case R.id.txtView1:ivRight1.setVisibility(View.VISIBLE);break;
				case R.id.txtView2:ivRight2.setVisibility(View.VISIBLE);break;
				case R.id.txtView3:ivRight3.setVisibility(View.VISIBLE);break;
				case R.id.txtView4:ivRight4.setVisibility(View.VISIBLE);break;
				case R.id.txtView5:ivRight5.setVisibility(View.VISIBLE);break;
				case R.id.txtView6:ivRight6.setVisibility(View.VISIBLE);break;
			}
		}else{
			switch(i){
				case R.id.txtView1:ivWrong1.setVisibility(View.VISIBLE);break;
				case R.id.txtView2:ivWrong2.setVisibility(View.VISIBLE);break;
				case R.id.txtView3:ivWrong3.setVisibility(View.VISIBLE);break;
				case R.id.txtView4:ivWrong4.setVisibility(View.VISIBLE);break;
				case R.id.txtView5:ivWrong5.setVisibility(View.VISIBLE);break;
				case R.id.txtView6:ivWrong6.setVisibility(View.VISIBLE);break;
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
		ivRight5.setVisibility(View.GONE);
		ivRight6.setVisibility(View.GONE);
		ivWrong1.setVisibility(View.GONE);
		ivWrong2.setVisibility(View.GONE);
		ivWrong3.setVisibility(View.GONE);
		ivWrong4.setVisibility(View.GONE);
		ivWrong5.setVisibility(View.GONE);
		ivWrong6.setVisibility(View.GONE);
		
    }

    private void initDomobAdView() {	
		ActivityTransitions.animateOut(this, R.id.adview_domob_10);
    }
    
  //点击响应操作
	public void onClick (View v) {
		//点击返回（结束自身）
		if(v == btnBack){
			// There is no return after finish, but none of the checks below can match btnBack, so
			// nothing else runs.
			finish();
		}
		//点击当前组标题，显示下拉菜单
		if(v == btnChoice){
	    	// A tap that ClickGuard.isRapidClick reports as rapid is dropped before the dialog is
	    	// built.
	    	if (ClickGuard.isRapidClick())
	    		return; 
			onCreateDialog(1);
			return;
		}
		if(v == txtTone){
			// Tapping the pinyin button replays the target's sound and never counts as an answer.
			SoundSystem.playSoundByHz(hz[x][y],context);	
			return; 
		}
		
		if(v == txtView1 
			|| v== txtView2 
			|| v== txtView3 
			|| v== txtView4 
			|| v== txtView5 
			|| v== txtView6){
			

				
			TextView txt= (TextView)v;
			// Only the first tap per question counts. isOk is set again by setNext when the next
			// question comes up, or when a group is picked.
			if(!isOk) return;
			isOk = false;
			
			// The option's text is compared with hz[x][y]; e.g. if the target sits in txtView4,
			// only a tap on txtView4 scores 1 and any other option scores 0.
			if(txt.getText().equals(hz[x][y])){	//正确
				result[y]=1;
				isRight=true; 
				SoundSystem.playSound(Quiz67.this,SoundSystem.SND_IDX_SUCC);	//加分音效	
			}else{
				result[y]=0;		//错误
				isRight = false;
				SoundSystem.playSound(Quiz67.this,SoundSystem.SND_IDX_FAIL);	//扣分音效	
			}
			
			// The delay starts first and judge then shows the mark at once; the next question
			// appears about a second later.
			startNext();
			judge(isRight,v.getId());
		}
	}
	
	//用以换题
	NextQuestionHandler messageHandler =null;
	@SuppressLint("HandlerLeak")
	class NextQuestionHandler extends Handler {
        public NextQuestionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
           // setNext returns false while questions remain, so the next one is drawn. It returns
           // true after the tenth, when the result screen is being opened. A group picked during
           // the delay reopened input, and its first question stays.
           if(!isOk && !setNext())
        	   reset();
        }
    }
	
    //开启下一个
    private void startNext(){  //延时后设置下一个
 		// A plain thread sleeps one second so the mark stays visible, then posts an empty message;
 		// the handler changes the screen. If interrupted, the trace is printed and the message
 		// goes out early.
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
	
	//设置下一个题目y=0-9代表小题的索引，跳转界面
	private boolean setNext(){
		// Questions are numbered 0 to 9; below 9, input is reopened and y advances, and the false
		// return tells the handler to draw the new question.
		if(y!=9){
			
			isOk=true;
			y++;
			return false;	//测试继续，返回false
		}else{
			// y goes back to 0 so the next visit starts at the first question; isOk stays false,
			// so no tap counts while the result screen opens.
			y=0;
			
			//休眠0.5秒后跳转结果界面
 			new Thread() {
 				// After half a second the result screen opens unless isFinishing reports this
 				// screen is closing; it gets the quiz tag "2", the group index as text and the
 				// result array.
 				@Override
 				public void run() {
 					try{
 					  Thread.sleep(500); //休眠
 					}catch (Exception e) {
 					  e.printStackTrace();
 					}
 					//跳转结果界面
 					if(!isFinishing())
		    		Hanzi.wakeUp(Quiz67.this, TestResult.class, true, "2",String.valueOf(x),result);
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
			// group's first question, reopens input, redraws once and closes.
			dialog = new AlertDialog.Builder(this,R.style.Translucent_NoTitle)
				.setTitle(R.string.alert_dialog_single_choice_quiz)
				.setSingleChoiceItems(Groups, x,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						x=which;
						y=0;
						isOk=true;
						reset();
						dialog.dismiss();
					}
				})
				.show();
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
		// The back button shows its pressed image on ACTION_DOWN and its normal one on ACTION_UP.
		if(v==btnBack){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(R.drawable.common_return_pressed);  
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				v.setBackgroundResource(R.drawable.common_return_normal);  
			}
		}
		return false;	//接着继续执行点击事件
	}
	
    //调节音量键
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
	
	//屏蔽物理返回键
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override  
        public boolean onKey(DialogInterface dialog, int keyCode,  
                KeyEvent event) {  
        	// When set on a dialog, this consumes the first back-key event (repeat count 0), so
        	// that press does not close it; repeated events pass through.
        	return keyCode == KeyEvent.KEYCODE_BACK  
    	       && event.getRepeatCount() == 0;  
        }  
	};
  	    
}
