/*
 * Drives the Review screens through Robolectric with native graphics, on real pixels. Each test
 * opens a screen from MenuLearn's review button, then works its board by drawing frames into
 * bitmaps, moving the main looper's clock and sending touch strokes. The frame, after and stroke
 * helpers share one rule: a view is dirty only once it has asked for a redraw since it was last
 * drawn, so checking isDirty right after a frame shows whether and when the screen scheduled its
 * next step. The static positions on Review23 and Review45 and ClickGuard's timestamp outlive
 * every screen, so setUp and positions set them before a test relies on them.
 */
package com.pelsania.hanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.evmeria.android.common.util.ClickGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The Review screens: the jigsaw (Review23/45) and tracing (Review67), on real pixels. */
@RunWith(HanziTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewTest {
	@Before
	public void setUp() {
		// Sounds are recorded from here on, and SoundSystem is torn down so this test's screens
		// make their own player; zeroing lastClickTime keeps the test's first click from counting
		// as too soon after one from an earlier test.
		TestSounds.allow();
		SoundSystem.destroy();
		ClickGuard.lastClickTime = 0;
	}

	/** Opens the level's Review screen the way MenuLearn does. */
	private static <T extends Activity> T open(String level, Class<T> screen) {
		// The level goes in the "bj" extra; the review button only starts the next activity, so
		// the test takes that intent, checks it names the expected screen and builds the screen
		// from it.
		MenuLearn learn = Robolectric.buildActivity(MenuLearn.class, new Intent().putExtra("bj", level)).setup().get();
		learn.findViewById(R.id.btnReview).performClick();
		Intent next = shadowOf(learn).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Robolectric lays views out but never draws them: draw the next frame as a display would. */
	private static Bitmap frame(View view) {
		// The bitmap has the view's laid-out size; drawing also clears the view's dirty flag,
		// which is how the other helpers tell a new redraw request from an old one.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The view asks for its next frame ms later on the main looper's clock, not before; draws it. */
	private static Bitmap after(View view, long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Idles to one millisecond short of the delay and expects no redraw request, then the last
		// millisecond must bring it: after(view, 1800) checks at 1799 ms and at 1800 ms, pinning
		// the delay exactly.
		looper.idleFor(Duration.ofMillis(ms - 1));
		assertFalse(view.isDirty());
		looper.idleFor(Duration.ofMillis(1));
		assertTrue(view.isDirty());
		return frame(view);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state; the event comes from a pool,
		// so it is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** One finger stroke through the points (x, y pairs), then the next frame. */
	private static void stroke(View view, float... points) {
		// At least one x, y pair is needed: the first pair is the down, each later pair a move,
		// and the up repeats the last pair; the closing frame clears the dirty flag so callers can
		// see whether the stroke asked for another.
		touch(view, MotionEvent.ACTION_DOWN, points[0], points[1]);
		for (int i = 2; i < points.length; i += 2) {
			touch(view, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
		}
		touch(view, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
		frame(view);
	}

	/**
	 * Draws the intro, a frame each half second, until the puzzle waits for touches, then drags the
	 * four pieces from their corners home. Which piece is which is random, so each is tried on every
	 * home in turn: it snaps on its own. The view asks for a frame by itself again only once all four
	 * are home.
	 */
	private static void solve(View jigsaw) {
		// Five half-second steps through the intro; an intro frame that asked for a redraw at once
		// would fail here, so the intro must run on delayed posts.
		for (int step = 0; step < 5; step++) {
			frame(jigsaw);
			assertFalse("the intro asked for its next frame at once", jigsaw.isDirty());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// Draws until the view stops asking for frames, the point where the puzzle waits for
		// touches.
		while (jigsaw.isDirty()) {
			frame(jigsaw);
		}
		// The geometry the test assumes: a centred board of 70% of the width in 2 x 2 pieces of
		// half the board each, pieces parked 5% in from each corner; for a 1000 px view that gives
		// board 700, part 350, near 50, far 600 and homes at 150 and 500.
		float w = jigsaw.getWidth(), board = w * 0.7f, part = board / 2, near = w * 0.05f, far = w - near - part;
		float[][] corners = { { near, near }, { far, near }, { near, far }, { far, far } };
		float[] homes = { (w - board) / 2, (w - board) / 2 + part };
		for (float[] at : corners) {
			for (float hx : homes) {
				for (float hy : homes) {
					// Grabs 2 px inside the piece's top-left corner and drops it the same 2 px
					// inside a home.
					stroke(jigsaw, at[0] + 2, at[1] + 2, hx + 2, hy + 2);
					// A dirty view right after the stroke's own frame means the last piece went
					// home.
					if (jigsaw.isDirty()) {
						return;
					}
					// A drop that did not snap leaves the piece where it fell, so the next try
					// starts from that home.
					at = new float[] { hx, hy };
				}
			}
		}
	}

	private static String text(Activity activity, int id) {
		return ((Button) activity.findViewById(id)).getText().toString();
	}

	private static boolean checked(Activity activity, int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	private static void chooseGroup(Activity activity, int group) {
		// The group index is the 0-based item in the list; lastClickTime is zeroed between the two
		// clicks so the item click straight after the button click is not dropped.
		activity.findViewById(R.id.btnChoice).performClick();
		ClickGuard.lastClickTime = 0;
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(group);
	}

	/** The board the screen adds to its "ll": the jigsaw or the writing pad. */
	private static View board(Activity activity) {
		// The first child of "ll" is taken as the board.
		return ((LinearLayout) activity.findViewById(R.id.ll)).getChildAt(0);
	}

	/** Group 1, "力", ready for tracing. */
	private static View pickLi(Review67 review) {
		// Group index 0, second letter; the pad is drawn once so that later strokes start with its
		// dirty flag clear.
		chooseGroup(review, 0);
		review.findViewById(R.id.btnB).performClick();
		assertEquals("力", text(review, R.id.btnB));
		View pad = board(review);
		frame(pad);
		return pad;
	}

	/** Where the jigsaw screens stand; the positions are static and outlive the screens. */
	private static void positions(int x23, int y23, int x45, int y45) {
		// x is the group index and y the character index within it: Review45 at (1, 0) steps left
		// to group 0 with its sixth letter, F, checked.
		Review23.x = x23;
		Review23.y = y23;
		Review45.x = x45;
		Review45.y = y45;
	}

	private static String endMessage() {
		// Fails unless the latest dialog is still showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void solvedJigsawShowsPictureThenNextCharacter() {
		// Review45 left at its own last character must not end this screen's puzzles early.
		positions(0, 0, 39, 5);
		// Level "0" leads to Review23, started at group 0, character 0.
		Review23 review = open("0", Review23.class);
		View jigsaw = board(review);
		solve(jigsaw);
		// The whole character, 1.8 s later its picture in an orange frame, 2.9 s later the next one.
		frame(jigsaw);
		// The picture comes at exactly 1800 ms; the pixel 14.5% across and halfway down must be
		// the orange frame, and the position has not moved yet.
		Bitmap end = after(jigsaw, 1800);
		assertEquals(Color.rgb(255, 153, 0), end.getPixel((int) (jigsaw.getWidth() * 0.145f), jigsaw.getHeight() / 2));
		assertEquals(0, Review23.y);
		// Only the second delay moves Review23.y on to the next character and checks its letter,
		// B.
		after(jigsaw, 2900);
		assertEquals(1, Review23.y);
		assertTrue(checked(review, R.id.btnB));
	}

	@Test
	public void jigsawNavigatesAndEndsAtLastCharacter() {
		// Review45 starts at group 1, character 0: left wraps to group 0's last letter, F, and
		// right comes back to group 1, shown as "第2组 ", with A checked.
		positions(0, 0, 1, 0);
		Review45 review = open("1", Review45.class);
		review.findViewById(R.id.btnLeft).performClick();
		assertEquals(0, Review45.x);
		assertTrue(checked(review, R.id.btnF));
		review.findViewById(R.id.btnRight).performClick();
		assertEquals("第2组 ", text(review, R.id.btnChoice));
		assertTrue(checked(review, R.id.btnA));
		// Item 39 is the last group, labelled 40; its letter F sets y to 5, the last character, so
		// the solved puzzle ends in the end dialog 1800 ms after the whole character instead of
		// moving on.
		chooseGroup(review, 39);
		assertEquals("第40组 ", text(review, R.id.btnChoice));
		review.findViewById(R.id.btnF).performClick();
		assertEquals(5, Review45.y);
		View jigsaw = board(review);
		solve(jigsaw);
		frame(jigsaw);
		after(jigsaw, 1800);
		assertEquals(review.getString(R.string.alert_dialog_review_end), endMessage());
	}

	@Test
	public void traceGetsScoreWithSuccessSound() {
		Review67 review = open("2", Review67.class);
		View pad = pickLi(review);
		// Two strokes roughly along the shape of 力 must score at least 90, with the marking button
		// showing the score and the success sound playing.
		stroke(pad, 24, 57, 162, 57, 160, 100, 156, 140, 150, 160, 140, 169, 112, 170);
		stroke(pad, 87, 12, 87, 60, 82, 95, 76, 118, 64, 138, 46, 155, 22, 168);
		review.findViewById(R.id.btnMark).performClick();
		assertTrue(Integer.parseInt(text(review, R.id.btnMark)) >= 90);
		assertTrue(TestSounds.playing(R.raw.succ));
	}

	@Test
	public void emptyOrClearedTraceFails() {
		Review67 review = open("2", Review67.class);
		View pad = pickLi(review);
		// Marking an empty pad keeps the button's "打分" label and plays the fail sound.
		review.findViewById(R.id.btnMark).performClick();
		assertEquals("打分", text(review, R.id.btnMark));
		assertTrue(TestSounds.playing(R.raw.fail));
		// Scribbling over the whole grid scores 0; "重写" clears it, so it is empty again.
		stroke(pad, 10, 10, 180, 10, 10, 30, 180, 30, 10, 50, 180, 50, 10, 70, 180, 70, 10, 90, 180, 90, 10, 110,
				180, 110, 10, 130, 180, 130, 10, 150, 180, 150, 10, 170, 180, 170);
		review.findViewById(R.id.btnMark).performClick();
		assertEquals("0", text(review, R.id.btnMark));
		// The pad is drawn again after the rewrite, and marking then acts as on an empty pad.
		review.findViewById(R.id.btnRewrite).performClick();
		frame(pad);
		review.findViewById(R.id.btnMark).performClick();
		assertEquals("打分", text(review, R.id.btnMark));
	}

	@Test
	public void traceNavigatesAndEndsAtLastCharacter() {
		Review67 review = open("2", Review67.class);
		// From group 1, character 0, left wraps to group 0's tenth letter, J, and right comes back
		// to A.
		chooseGroup(review, 1);
		review.findViewById(R.id.btnLeft).performClick();
		assertEquals("第1组 ", text(review, R.id.btnChoice));
		assertTrue(checked(review, R.id.btnJ));
		review.findViewById(R.id.btnRight).performClick();
		assertTrue(checked(review, R.id.btnA));
		// Group 49 at letter J is the last character: right there shows the end dialog and leaves
		// J checked.
		chooseGroup(review, 49);
		review.findViewById(R.id.btnJ).performClick();
		review.findViewById(R.id.btnRight).performClick();
		assertEquals(review.getString(R.string.alert_dialog_review_end), endMessage());
		assertTrue(checked(review, R.id.btnJ));
	}
}
