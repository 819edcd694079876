/*
 * Walks the Study screens of each level with the arrows, the letter buttons and the group dialog
 * up to the end dialog, checking the shown character, group label, checked letter, picture asset
 * and sample words on the way. It also checks the voice clip played for a tapped character, and
 * that pinyin lookups work while a reader thread races the database set-up. setUp clears the
 * DBManager and DBHelper singletons by reflection so each test builds the database afresh, and
 * Study67's text, which comes from worker threads, is awaited with Wait.
 */
package com.pelsania.hanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmeria.android.common.util.ClickGuard;
import com.pelsania.hanzi.db.DBHelper;
import com.pelsania.hanzi.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(HanziTestRunner.class)
public class StudyTest {

	@Before
	public void setUp() throws Exception {
		TestSounds.allow();
		// The pinyin database lives in statics across tests; each test starts it afresh.
		for (Class<?> c : new Class<?>[] { DBManager.class, DBHelper.class }) {
			// Each class keeps its singleton in a static field named "instance"; setting it to
			// null makes the next use build a new one.
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void study23StepsJumpsPicksAGroupAndEnds() throws Exception {
		Study23 screen = Robolectric.buildActivity(Study23.class).setup().get();
		pickGroup(screen, 1);
		// Picking a group shows its first character; left from there wraps to group 0's fourth
		// character, which is the last in a Groups23 group.
		assertShown(screen, Hanzi.hz23, Hanzi.Groups23, 1, 0, "23");
		click(screen, R.id.btnLeft);
		assertShown(screen, Hanzi.hz23, Hanzi.Groups23, 0, 3, "23");
		click(screen, R.id.btnRight);
		assertShown(screen, Hanzi.hz23, Hanzi.Groups23, 1, 0, "23");
		click(screen, R.id.btnC);
		assertShown(screen, Hanzi.hz23, Hanzi.Groups23, 1, 2, "23");
		// Group 9 at letter D is the level's last character.
		pickGroup(screen, 9);
		click(screen, R.id.btnD);
		assertEnds(screen, Hanzi.hz23[9][3]);
	}

	@Test
	public void aTapOnTheCharacterReadsItsVoice() throws Exception {
		// Assets are read out of the resource package, so a clip's offset there names it.
		DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
		// The voice is checked against group 4's third character.
		Study23 screen = Robolectric.buildActivity(Study23.class).setup().get();
		pickGroup(screen, 4);
		click(screen, R.id.btnC);
		// The player from before the tap must have ended and a new one must have started, so each
		// reading uses a fresh MediaPlayer.
		MediaPlayer before = voicePlayer();
		screen.findViewById(R.id.txtView).performClick();
		MediaPlayer player = voicePlayer();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		AssetFileDescriptor voice = screen.getAssets()
				.openFd("voice/" + DBManager.getVoiceKey(Hanzi.hz23[4][2]) + ".mp3");
		// With the transform above, the source built from the asset's own descriptor matches the
		// player's source only if both are the same clip.
		assertEquals(DataSource.toDataSource(voice.getFileDescriptor(), voice.getStartOffset(), voice.getLength()),
				shadowOf(player).getDataSource());
	}

	@Test
	public void study45ShowsSampleWordsWithTheCharacterInRed() throws Exception {
		Study45 screen = Robolectric.buildActivity(Study45.class).setup().get();
		pickGroup(screen, 7);
		// Left from group 7's first character wraps to group 6's sixth, the last in a Groups45
		// group.
		click(screen, R.id.btnLeft);
		assertShown(screen, Hanzi.hz45, Hanzi.Groups45, 6, 5, "45");
		assertSample(screen, Hanzi.hz45[6][5], Hanzi.wordgroup45[6][5]);
		click(screen, R.id.btnRight);
		click(screen, R.id.btnE);
		assertShown(screen, Hanzi.hz45, Hanzi.Groups45, 7, 4, "45");
		assertSample(screen, Hanzi.hz45[7][4], Hanzi.wordgroup45[7][4]);
		// Group 39 at letter F is the level's last character.
		pickGroup(screen, 39);
		click(screen, R.id.btnF);
		assertEnds(screen, Hanzi.hz45[39][5]);
	}

	@Test
	public void study67ShowsPinyinOrTheRadicalsName() throws Exception {
		Study67 screen = Robolectric.buildActivity(Study67.class).setup().get();
		TextView tone = (TextView) screen.findViewById(R.id.txtTone);
		pickGroup(screen, 2);
		// Study67 has no picture, so the asset check is skipped.
		assertShown(screen, Hanzi.hz67, Hanzi.Groups67, 2, 0, null);
		idleUntil(tone, "反犬旁");
		click(screen, R.id.btnB);
		idleUntil(tone, "gǒu");
		// Study67 joins the sample words with "、" in place of runs of spaces, as assertSample also
		// expects.
		idleUntil((TextView) screen.findViewById(R.id.txtSample), Hanzi.wordgroup67[2][1].replaceAll(" +", "、"));
		assertSample(screen, Hanzi.hz67[2][1], Hanzi.wordgroup67[2][1]);
		click(screen, R.id.btnLeft);
		click(screen, R.id.btnLeft);
		assertShown(screen, Hanzi.hz67, Hanzi.Groups67, 1, 9, null);
		click(screen, R.id.btnRight);
		assertShown(screen, Hanzi.hz67, Hanzi.Groups67, 2, 0, null);
		idleUntil(tone, "反犬旁");
		pickGroup(screen, 49);
		click(screen, R.id.btnJ);
		assertEnds(screen, Hanzi.hz67[49][9]);
	}

	@Test
	public void pinyinIsReadyWhicheverCallComesFirst() throws Exception {
		// The reader thread asks for pinyin while the test thread runs initData, so the lookup
		// must give the right row whichever of the two gets there first.
		final String[] read = new String[1];
		Thread reader = new Thread() {
			@Override
			public void run() {
				read[0] = DBManager.getPinyin("日");
			}
		};
		reader.start();
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).initData();
		reader.join();
		assertEquals("rì", read[0]);
		// The voice key is the pinyin with the tone as a digit, as the two results for the same
		// character show.
		assertEquals("ri4", DBManager.getVoiceKey("日"));
		// A radical has no row, so the screens show its name instead.
		assertNull(DBManager.getPinyin("犭"));
	}

	private static MediaPlayer voicePlayer() throws Exception {
		// SoundSystem keeps its voice player in the static "mPlayer" field, read here by
		// reflection.
		Field player = SoundSystem.class.getDeclaredField("mPlayer");
		player.setAccessible(true);
		return (MediaPlayer) player.get(null);
	}

	private static void pickGroup(Activity screen, int group) {
		// Zeroed before the button so the click is not dropped; the group is the 0-based index of
		// the item in the list.
		ClickGuard.lastClickTime = 0;
		click(screen, R.id.btnChoice);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(group);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs what the click posted to the main looper before the test checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertShown(Activity screen, String[][] hz, String[] groups, int x, int y,
			String picture) throws Exception {
		assertEquals(hz[x][y], ((TextView) screen.findViewById(R.id.txtView)).getText().toString());
		// The group label is the part of the group's entry before its first colon.
		assertEquals(groups[x].split(":")[0], ((Button) screen.findViewById(R.id.btnChoice)).getText().toString());
		// Letters A to J stand for character indices 0 to 9.
		int[] letters = { R.id.btnA, R.id.btnB, R.id.btnC, R.id.btnD, R.id.btnE, R.id.btnF, R.id.btnG, R.id.btnH,
				R.id.btnI, R.id.btnJ };
		RadioButton letter = (RadioButton) screen.findViewById(letters[y]);
		assertTrue(letter.isChecked());
		assertEquals(hz[x][y], letter.getText().toString());
		if (picture != null) {
			ImageView image = (ImageView) screen.findViewById(R.id.imgView);
			// The asset name is the prefix, the group and the character index run together: prefix
			// "23", group 1 and character 2 give 2312.jpg.
			assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap()
					.sameAs(BitmapFactory.decodeStream(screen.getAssets().open(picture + x + y + ".jpg"))));
		}
	}

	private static void assertSample(Activity screen, String hz, String words) {
		Spanned sample = (Spanned) ((TextView) screen.findViewById(R.id.txtSample)).getText();
		assertEquals(words.replaceAll(" +", "、"), sample.toString());
		ForegroundColorSpan[] red = sample.getSpans(0, sample.length(), ForegroundColorSpan.class);
		// One red span for each time the character occurs: split with limit -1 keeps trailing
		// empty parts, so the number of parts less one is the number of matches; a sample holding
		// the character twice splits into three parts.
		assertEquals(sample.toString().split(hz, -1).length - 1, red.length);
		for (ForegroundColorSpan span : red) {
			assertEquals(Color.RED, span.getForegroundColor());
			assertEquals(hz, sample.subSequence(sample.getSpanStart(span), sample.getSpanEnd(span)).toString());
		}
	}

	private static void assertEnds(Activity screen, String last) {
		// Right from the last character shows the learn-end dialog and stays on that character.
		click(screen, R.id.btnRight);
		assertEquals(screen.getString(R.string.alert_dialog_learn_end),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(last, ((TextView) screen.findViewById(R.id.txtView)).getText().toString());
	}

	/** Study67 reads the pinyin and the words on worker threads, which hand them to the main looper. */
	private static void idleUntil(TextView view, String text) throws InterruptedException {
		Wait.waitFor(() -> text.equals(view.getText().toString()));
	}
}
