/*
 * Plays the app's short effects and each character's voice. Each of the four effects gets its own
 * MediaPlayer, created on first use and restarted on each later call. A voice is found through a
 * key from DBManager and played from voice/<key>.mp3 in the assets. Each new voice releases the
 * one before, so only one plays at a time. destroy() releases the effect players only.
 */
package com.pelsania.hanzi;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.pelsania.hanzi.db.DBManager;

import java.io.IOException;

public class SoundSystem {
	public static final int SND_IDX_ROTATE = 0;
	public static final int SND_IDX_FAIL = 1;
	public static final int SND_IDX_SAME = 2;
	public static final int SND_IDX_SUCC = 3;
	
	/**
	 * Sizes mps and must equal the length of resSounds; the SND_IDX values index both arrays in
	 * the same order.
	 */
	public static final int SND_IDX_MAX = 4;
	
	private static final int resSounds[] = {
		R.raw.rotate,
		R.raw.fail,
		R.raw.same,
		R.raw.succ,
	};
	
	private static final MediaPlayer mps[] = new MediaPlayer[SND_IDX_MAX];
	private static MediaPlayer mPlayer;
	
	
	public static void destroy() {
		for(int i = 0; i < mps.length; i++) {
			if(null != mps[i]) {
				mps[i].release();
				mps[i] = null;
			}
		}
	}
	
	
	public static void playSound(Activity activity, int idx) {
		playSound(activity, idx, false);
	}
	
	
	
	private static void playSound(Activity activity, int idx, boolean looping) {
		if(idx < 0 || idx >=SND_IDX_MAX) {
			return;
		}
		
		//防止多次初始化MediaPlayer
		synchronized (mps) {
			// The lock means two threads can't create two players for one index.
			if(null == mps[idx]) {
				mps[idx] = MediaPlayer.create(activity, resSounds[idx]);
			}
		}
		
		//MediaPlayer播放
		mps[idx].start();
		if(looping) {
			mps[idx].setLooping(looping);
		}
	}


	public static void playSoundByHz(String hz, Context context) {		
		String pinyin = "";

		try {
			// A failed lookup is ignored and the default key stays.
			pinyin = DBManager.getVoiceKey(hz);
			
		} catch (Exception e) {
		}
        String path="voice/"+pinyin+".mp3";
        AssetFileDescriptor afd = null;
		try {
			afd = context.getAssets().openFd(path);
			
			// openFd runs before this, so a missing asset leaves the current voice playing.
			if (mPlayer != null) {
				try {
					mPlayer.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			MediaPlayer tplayer = new MediaPlayer();
			tplayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			// The player has its own copy of the descriptor once setDataSource returns.
			afd.close();
			tplayer.prepare();
			tplayer.start();
			mPlayer = tplayer; 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
