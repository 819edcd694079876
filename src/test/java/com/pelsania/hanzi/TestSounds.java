/*
 * Records every MediaPlayer Robolectric creates and gives every data source a 300 ms duration, so
 * the app's sounds can start. playing then scans the recorded players for a started one whose
 * source is the given raw resource.
 */
package com.pelsania.hanzi;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's MediaPlayer plays only sources it is told about: every sound the app opens is
 * taken as a short clip, and the players are kept to tell which sound played.
 */
public class TestSounds {

	private static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	public static void allow() {
		// Drops the previous test's players; allow must run before the app makes any player, or
		// that player is not seen.
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// A duration of 300 ms and no preparation delay.
				return new ShadowMediaPlayer.MediaInfo(300, 0);
			}
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** Whether the raw sound is playing now. */
	public static boolean playing(int sound) {
		for (MediaPlayer player : players) {
			ShadowMediaPlayer shadow = shadowOf(player);
			if (shadow.getSourceResId() == sound && shadow.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}
}
