package com.pelsania.hanzi;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's MediaPlayer plays only sources it is told about: every sound the app opens is
 * taken as a short clip.
 */
public class TestSounds {

	public static void allow() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(300, 0);
			}
		});
	}
}
