/*
 * Runs a review screen for one set of characters. A square JigsawView shows the current character
 * with its asset image, and four radio buttons list the characters of the current group. The
 * static pair x (group) and y (position in the group) is the only cursor. The arrow buttons, the
 * radio buttons, the group picker and a finished puzzle all move it, and then resetView,
 * onCheckedChanged or resetByGroupNum redraw the labels and the jigsaw and play the sound. Because
 * x and y are static, the position survives closing and reopening the screen.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evmeria.cache.IntState;
import com.evmeria.android.common.util.ClickGuard;
import com.pelsania.hanzi.common.ComUtil;
import com.pelsania.hanzi.common.Constant;
import com.pelsania.hanzi.view.JigsawView;

import java.util.ArrayList;

/**
 * The activity listens to its own buttons and to its radio group, so every click and selection
 * change on the screen is routed through onClick and onCheckedChanged.
 */
public  class Review23 extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private LinearLayout ll;//装拼图的容器
	private JigsawView jigsawView;//专用的拼图控件

	public Context context;//本界面的上下文


	/**
	 * x indexes Groups and the rows of hz, from 0 to 9 as bounded by btnRighthandle; y indexes a
	 * row, from 0 to 3. They are static, so the jigsaw's endHandle callback and later launches
	 * read the same cursor.
	 */
	public static int x=0,y=0;//当前汉字的索引坐标
	
    /**
     * Filled by getScreenWH in onCreate; the width sizes the jigsaw as a square.
     */
    private int srceenW;
    private int srceenH;

	private RadioGroup radioGroup;
	/** 供用户选择的四个RadioButton，用于显示同音字 */
	private RadioButton btnA,btnB,btnC,btnD;
	private Button btnChoice;
	/**
	 * Indexed by x, so it needs an entry for every group from 0 to 9; only the text before the
	 * first ':' is shown on btnChoice.
	 */
	private static final String[] Groups =Hanzi.Groups23;
	/**
	 * hz[x][y] is the current character; each row is read at indexes 0 to 3, one per radio button.
	 */
	private static final String[][] hz = Hanzi.hz23;
	private ImageButton btnLeft,btnRight,btnBack;//控制左右翻页和返回的按钮
	/**
	 * Buttons in column order, so button j shows hz[x][j] and button y marks the current
	 * character.
	 */
	private ArrayList<RadioButton> hanziBtns;
	
	/**
	 * dialog的点击事件,用于点击返回键时不取消dialog的显示
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		// Returns true for the first Back press (repeat count 0), which consumes it; every other
		// key, and held-down repeats of Back, return false for default handling.
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK  
		                  && event.getRepeatCount() == 0) {  
					
		              return true;  
		          } 
				return false;
		}
	};
	/** 
	 * 获取屏幕的宽和高 
	 */  
	public void getScreenWH() {
	    // Must run before the jigsaw's layout params are built from srceenW.
	    DisplayMetrics dm = getResources().getDisplayMetrics();  
	    srceenW = dm.widthPixels;  
	    srceenH = dm.heightPixels;  
	}

	
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.review_23); 
        AdBannerUtils.setAdBanner(this);
        // Looked up before resetView runs, because resetView writes the group label into it.
        btnChoice =(Button) findViewById(R.id.btnChoice);
        btnChoice.setOnClickListener(this);
        //获取屏幕的宽和高
        getScreenWH();
        
        //设置JigsawView
        jigsawView = new JigsawView(this, null){
			@Override
			public  void endHandle(){
				jigsawView.setHanzi(hz[x][y], ComUtil.getImageFromAssetFile("23"+x+y, context,""));//设置jigsawView要显示的汉字与图片
				btnRighthandle();
			}
        };
        // A screen 1080 pixels wide gives a 1080 x 1080 jigsaw; the LinearLayout params passed to
        // addView below repeat this size.
        jigsawView.setLayoutParams(new ViewGroup.LayoutParams(srceenW, srceenW));
        //将当前的拼图加载到容器中
        ll =  (LinearLayout) findViewById(R.id.ll);     
		LinearLayout.LayoutParams lp = new 
				LinearLayout.LayoutParams(srceenW, srceenW); 
		ll.addView(jigsawView,lp);
        
        // Set before resetView, whose radio check can fire onCheckedChanged, which loads the asset
        // image and sound with this context.
        context =this;
        radioGroup = (RadioGroup)findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(this);
        btnA =(RadioButton) findViewById(R.id.btnA);
        btnB =(RadioButton) findViewById(R.id.btnB);
        btnC =(RadioButton) findViewById(R.id.btnC);
        btnD =(RadioButton) findViewById(R.id.btnD);

        btnA.setTypeface(Constant.FONT_KAITI);   
        btnB.setTypeface(Constant.FONT_KAITI);   
        btnC.setTypeface(Constant.FONT_KAITI);   
        btnD.setTypeface(Constant.FONT_KAITI);   

        hanziBtns = new ArrayList<RadioButton>();
        hanziBtns.add(btnA);
        hanziBtns.add(btnB);
        hanziBtns.add(btnC);
        hanziBtns.add(btnD);
        // Row x needs at least four entries here, or the loop throws
        // ArrayIndexOutOfBoundsException.
        int j=0;
        for(RadioButton v:hanziBtns){
        	v.setText(hz[x][j]);//设置汉字
        	j++;
        }
        btnLeft =(ImageButton) findViewById(R.id.btnLeft);
        btnRight =(ImageButton) findViewById(R.id.btnRight);
        btnBack =(ImageButton) findViewById(R.id.btnBack); 
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        
        resetView();
        // Drawn explicitly because resetView only reaches onCheckedChanged when the checked button
        // actually changes. Asset names join the prefix, x and y: x=4, y=2 gives "2342".
        jigsawView.setHanziAndDraw(hz[x][y], ComUtil.getImageFromAssetFile("23"+x+y, context,""));
    }  
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                case R.id.btnLeft:
                	btnLeftClickhandle();
                    break;
                case R.id.btnRight:
                	btnRighthandle();
                    break;
                case R.id.btnBack:
                	this.finish();
                    break;
                case R.id.btnChoice:
                	// ClickGuard rejects clicks that come too close together, so a double tap does
                	// not build two pickers; onCreateDialog(1) shows its dialog itself.
                	if(ClickGuard.isRapidClick()) return;//防连点
                	onCreateDialog(1);
                	break;
        }   
    }
    /**
     * 下一个按钮的处理函数，拼图完成时也会调用
     */
    public void btnRighthandle(){
    	// y steps through 0 to 3 and then wraps to the next group: x=4, y=3 becomes x=5, y=0. At
    	// x=9, y=3 the cursor stays where it is and the end-of-review dialog is shown instead.
    	if(y!=3){	
    		y++;
        	resetView();
    	}else if(y==3){
    		if(x==9){
    			showDialog(2);//提示已经学完
    			return;
    		}
    		x++;
    		y=0;
    		resetView();
    	}
    }
    
    /**
     * 用于左右翻页时，刷新控件的字符及声音
     */
    private void resetView(){
    	// Keeps only the text before the first ':', so "a:b" gives "a".
    	btnChoice.setText(Groups[x].split(":")[0]);
    	int j =0;
        for(RadioButton v:hanziBtns){
        	v.setText(hz[x][j]);//设置汉字
        	j++;
        }
    	// y is already 0..3, so y%4 equals y. Checking a different button triggers
    	// onCheckedChanged, which redraws the jigsaw and plays the sound; an already checked one
    	// fires nothing, so the sound is played here then.
    	boolean checked = hanziBtns.get(y%4).isChecked();
    	hanziBtns.get(y%4).setChecked(true);//选中当前汉字对应的radiobutton
    	if(checked){
    		SoundSystem.playSoundByHz(hz[x][y], context);
    	}
    }
    
    /**
     * 左按钮的处理函数
     */
    private void btnLeftClickhandle(){
    	// Mirrors btnRighthandle, so x=5, y=0 becomes x=4, y=3. At x=0, y=0 nothing moves, but
    	// resetView still runs and, because the button is already checked, plays the sound again.
    	if(y!=0){	
    		y--;
    	}else if(x!=0){
    		x--;
    		y=3;
    		}
    	resetView();
    }
    
    @SuppressWarnings("deprecation")
	@Override  
  
	protected Dialog onCreateDialog(int id) {  
        switch (id) 
        {  
            //此部分为弹出对话框，用于选择组号
        	case 1:
        		// The current group x is preselected. Picking an item moves the cursor to the
        		// first character of that group, refreshes the screen through resetByGroupNum and
        		// closes the dialog.
        		Dialog dialog=    new AlertDialog.Builder(this,R.style.Translucent_NoTitle)  
                  .setTitle(R.string.alert_dialog_single_choice_review)  
                  .setSingleChoiceItems(Groups, x, new  DialogInterface.OnClickListener() {  
                       public void onClick(DialogInterface dialog, int which) {  
                      	 x=which;
                    	 y=0;
                    	 resetByGroupNum();
                    	 dialog.dismiss();
                       }  
                  })
                  .show(); 
        		dialog.setCanceledOnTouchOutside(false);
        		// Sized after show to the IntState width and 85% of the IntState height; a height
        		// of 1000 gives 850, with any fraction dropped by the int cast.
        		dialog.getWindow().setLayout(IntState.getWidth(), (int)(IntState.getHeight()*0.85));
        		return dialog;
                  
            //当提示学完时，此处显示对话框  
            case 2:
            	// The OK button has no listener, so clicking it only closes the dialog.
            	return new AlertDialog.Builder(this,R.style.Translucent_NoTitle)
            	.setMessage(R.string.alert_dialog_review_end)
            	.setTitle("提示")
            	.setPositiveButton(R.string.alert_dialog_ok, null)
            	.create();
        }  
        return null;  
    }  
    
    /**
     * 当选完组号时，用于刷新控件的显示及声音
     */
    private void resetByGroupNum(){
       	btnChoice.setText(Groups[x].split(":")[0]);
    	// The jigsaw is drawn and the sound played below, so the listener must not do it as well:
    	// RadioGroup.check would fire it for the old and the new button.
    	radioGroup.setOnCheckedChangeListener(null);
    	// Matches y, which the dialog click set to 0 before calling this method.
    	radioGroup.check(R.id.btnA);//radiobutton默认选择第一个
    	radioGroup.setOnCheckedChangeListener(this);
        jigsawView.setHanziAndDraw(hz[x][y], ComUtil.getImageFromAssetFile("23"+x+y, context,""));//设置jigsawView要显示的汉字与图片
    	int j =0;
        for(RadioButton v:hanziBtns){
        	v.setText(hz[x][j]);//设置汉字
        	j++;
        }
    	// Played here unconditionally, because the listener was detached while the check ran.
    	SoundSystem.playSoundByHz(hz[x][y], context);
    }
    @Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {//当radiobutton被选中时，处理该事件

    	// Maps the checked button back to y; any other id leaves y unchanged. The sound and
    	// drawing then use whatever group x the caller has already set.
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
    	}
    	SoundSystem.playSoundByHz(hz[x][y], context);
    	jigsawView.setHanziAndDraw(hz[x][y], ComUtil.getImageFromAssetFile("23"+x+y, context,""));//设置jigsawView要显示的汉字与图片
	}
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The volume keys adjust the music stream, showing the system volume UI with a feedback
        // tone, and return true so no further key handling runs; other keys go to BaseActivity.
        switch (keyCode) {  
        case KeyEvent.KEYCODE_VOLUME_UP: {  
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
            		AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
            return true;  
        }
        case KeyEvent.KEYCODE_VOLUME_DOWN: {  
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
            		AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;  
        } 
        default:
        }
        return super.onKeyDown(keyCode, event);

    }  


}
