/*
 * Shows the learn menu for the level picked on the main menu, with study, review, quiz and return
 * buttons. The level code from the "bj" extra chooses the title image. It also picks which Study,
 * Review or Quiz screen each button opens, logging an EventTracker event as grade1, grade2 or
 * grade3. Touching a button swaps its pressed and normal drawables, and the volume keys change the
 * music stream volume.
 */
package com.pelsania.hanzi;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evmeria.android.common.stats.tracker.EventTracker;

public class MenuLearn extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private ImageButton btnReturn;
    private ImageButton btnStudy;
    private ImageButton btnReview;
    private ImageButton btnTest;

    /**
     * Public field set to this activity in onCreate.
     */
    public Context app;
    private String curAge = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_learn);

        AdBannerUtils.setAdBanner(this);

        this.app = this;

        // Comes from the "bj" extra, where MenuActivity's "0", "1" or "2" is expected; for any
        // other value no title image is set.
        curAge = this.getIntent().getStringExtra("bj");

        ImageView titleView = (ImageView) this.findViewById(R.id.btnTitle);

        if ("0".equals(curAge)) {
            titleView.setBackgroundResource(R.drawable.menu_learn_primary);
        } else if ("1".equals(curAge)) {
            titleView.setBackgroundResource(R.drawable.menu_learn_intermediate);
        } else if ("2".equals(curAge)) {
            titleView.setBackgroundResource(R.drawable.menu_learn_advanced);
        }

        btnStudy = (ImageButton) this.findViewById(R.id.btnStudy);
        btnStudy.setOnClickListener(this);

        btnReview = (ImageButton) this.findViewById(R.id.btnReview);
        btnReview.setOnClickListener(this);

        btnTest = (ImageButton) this.findViewById(R.id.btnTest);
        btnTest.setOnClickListener(this);

        btnReturn = (ImageButton) this.findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);

        btnReturn.setOnTouchListener(this);
        btnStudy.setOnTouchListener(this);
        btnReview.setOnTouchListener(this);
        btnTest.setOnTouchListener(this);
    }

    /**
     * Returns false so the click listener still receives the tap after the drawable swap.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == btnStudy) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundResource(R.drawable.menu_learn_btn_study_pressed);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setBackgroundResource(R.drawable.menu_learn_btn_study_normal);
            }
        } else if (view == btnReview) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundResource(R.drawable.menu_learn_btn_review_pressed);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setBackgroundResource(R.drawable.menu_learn_btn_review_normal);
            }
        } else if (view == btnTest) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundResource(R.drawable.menu_learn_btn_quiz_pressed);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setBackgroundResource(R.drawable.menu_learn_btn_quiz_normal);
            }
        } else if (view == btnReturn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundResource(R.drawable.common_return_pressed);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setBackgroundResource(R.drawable.common_return_normal);
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Study opens a screen only for "0", "1" or "2"; any other code does nothing. Review and
        // test instead send every code other than "0" or "1" to the grade3 screens.
        if (view == btnStudy) {
            if (curAge.equals("0")) {
                // The event is logged before the screen is opened, with the level as grade1,
                // grade2 or grade3 and the button as study, review or test.
                EventTracker.onEvent(this, "grade1", "study");
                Hanzi.wakeUp(this, Study23.class, false);
            } else if (curAge.equals("1")) {
                EventTracker.onEvent(this, "grade2", "study");
                Hanzi.wakeUp(this, Study45.class, false);
            } else if (curAge.equals("2")) {
                EventTracker.onEvent(this, "grade3", "study");
                Hanzi.wakeUp(this, Study67.class, false);
            }
        } else if (view == btnReview) {
            if (curAge.equals("0")) {
                EventTracker.onEvent(this, "grade1", "review");
                Hanzi.wakeUp(this, Review23.class, false);
            } else if (curAge.equals("1")) {
                EventTracker.onEvent(this, "grade2", "review");
                Hanzi.wakeUp(this, Review45.class, false);
            } else {
                EventTracker.onEvent(this, "grade3", "review");
                Hanzi.wakeUp(MenuLearn.this, Review67.class, false);
            }
        } else if (view == btnTest) {
            if (curAge.equals("0")) {
                EventTracker.onEvent(this, "grade1", "test");
                Hanzi.wakeUp(this, Quiz23.class, false);
            } else if (curAge.equals("1")) {
                EventTracker.onEvent(this, "grade2", "test");
                Hanzi.wakeUp(this, Quiz45.class, false);
            } else {
                EventTracker.onEvent(this, "grade3", "test");
                Hanzi.wakeUp(MenuLearn.this, Quiz67.class, false);
            }
        } else if (view == btnReturn) {
            // Closes only this screen, returning to whatever activity is under it.
            this.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and change the music stream, with the system volume UI and a
        // sound shown; all other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioManager audioManager1 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager1.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
