/*
 * Plays each level's quiz from its learn screen through to the result screen and on to the next
 * group, tapping options and checking ticks, crosses, sounds and the row of marks. Quiz position
 * lives in static fields, so setUp puts every quiz back at group one, question one. The helpers
 * chain the screens: openQuiz goes through MenuLearn, answerAll answers every question and opens
 * the TestResult the quiz starts, and nextGroup opens the quiz that the result starts, each screen
 * built from the intent the previous one recorded.
 */
package com.pelsania.hanzi;

import static com.pelsania.hanzi.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsania.hanzi.common.ComUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.IntUnaryOperator;

@RunWith(HanziTestRunner.class)
public class QuizTest {
	/**
	 * Option views and their tick views share an index, so answering slot i shows TICKS[i];
	 * crosses are only checked for the four picture slots.
	 */
	private static final int[] TEXT_OPTIONS = { R.id.txtView1, R.id.txtView2, R.id.txtView3, R.id.txtView4,
			R.id.txtView5, R.id.txtView6 };
	private static final int[] PICTURE_OPTIONS = { R.id.imgView1, R.id.imgView2, R.id.imgView3, R.id.imgView4 };
	private static final int[] TICKS = { R.id.ivRight1, R.id.ivRight2, R.id.ivRight3, R.id.ivRight4,
			R.id.ivRight5, R.id.ivRight6 };
	private static final int[] CROSSES = { R.id.ivWrong1, R.id.ivWrong2, R.id.ivWrong3, R.id.ivWrong4 };

	@Before
	public void setUp() {
		TestSounds.allow();
		SoundSystem.destroy();
		// A new user starts every quiz at its first group and question.
		for (Class<?> quiz : new Class<?>[] { Quiz45.class, Quiz67.class }) {
			// The positions are static and outlive both the activity and the test, so without this
			// reset the group shown would depend on which tests ran before.
			ReflectionHelpers.setStaticField(quiz, "x", 0);
			ReflectionHelpers.setStaticField(quiz, "y", 0);
		}
		ReflectionHelpers.setStaticField(Quiz23.class, "groupIndex", 0);
		ReflectionHelpers.setStaticField(Quiz23.class, "questionIndex", 0);
	}

	@Test
	public void quiz23PictureQuizRunsToResultAndNextGroup() throws Exception {
		Activity quiz = openQuiz("0", Quiz23.class);
		// Tapping the picture says the character again (the layout joins it to onClick).
		assertTrue(quiz.findViewById(R.id.imgView).performClick());
		// Four questions, each answered by finding the text slot that shows hz23[0][q].
		TestResult result = answerAll(quiz, TEXT_OPTIONS, 4, byText(quiz, Hanzi.hz23[0]));
		assertMarks(result, "第1组", 1, 1, 1, 1);
		assertEquals("第2组 ", text(nextGroup(result, Quiz23.class), R.id.btnChoice));
	}

	@Test
	public void quiz45CharacterQuizRunsToResultAndNextGroup() throws Exception {
		final Activity quiz = openQuiz("1", Quiz45.class);
		// Question q must show hz45[0][q] as its tone text and, in the right slot, the asset image
		// "450" followed by q, for example "4502" when q is 2.
		TestResult result = answerAll(quiz, PICTURE_OPTIONS, 6, q -> {
			assertEquals(Hanzi.hz45[0][q], text(quiz, R.id.txtTone));
			ImageView shown = (ImageView) quiz.findViewById(PICTURE_OPTIONS[Quiz45.right]);
			assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap()
					.sameAs(ComUtil.getImageFromAssetFile("450" + q, quiz, "")));
			return Quiz45.right;
		});
		assertMarks(result, "第1组", 1, 1, 1, 1, 1, 1);
		assertEquals("第2组 ", text(nextGroup(result, Quiz45.class), R.id.btnChoice));
	}

	@Test
	public void quiz67PinyinQuizRunsToResultAndNextGroup() throws Exception {
		Activity quiz = openQuiz("2", Quiz67.class);
		assertEquals("nǔ", text(quiz, R.id.txtTone));
		assertEquals("＿力、＿嘴", text(quiz, R.id.txtSample));
		TestResult result = answerAll(quiz, TEXT_OPTIONS, 10, byText(quiz, Hanzi.hz67[0]));
		assertMarks(result, "第1组", 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
		assertEquals("第2组 ", text(nextGroup(result, Quiz67.class), R.id.btnChoice));
	}

	@Test
	public void wrongAnswerShowsCrossAndPlaysFail() throws Exception {
		Activity quiz = openQuiz("1", Quiz45.class);
		// Adding 1 modulo 4 always picks a different picture slot, wrapping 3 round to 0.
		int wrong = (Quiz45.right + 1) % 4;
		quiz.findViewById(PICTURE_OPTIONS[wrong]).performClick();
		assertEquals(View.VISIBLE, quiz.findViewById(CROSSES[wrong]).getVisibility());
		assertTrue(TestSounds.playing(R.raw.fail));
		assertFalse(TestSounds.playing(R.raw.succ));
		final View cross = quiz.findViewById(CROSSES[wrong]);
		waitFor(() -> cross.getVisibility() == View.GONE);
		// Once the cross hides, the second question is shown, so a wrong answer still moves the
		// quiz on.
		assertEquals(Hanzi.hz45[0][1], text(quiz, R.id.txtTone));
	}

	@Test
	public void resultOfLastGroupEndsQuizAndBackLeaves() {
		// What Quiz23 sends after the last group, one answer wrong.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestResult.class)
				.putExtra("bj", "0").putExtra("zh", "9").putExtra("result", new int[] { 1, 0, 1, 1 });
		// A zero-based zh of "9" makes the group label read 10.
		TestResult result = Robolectric.buildActivity(TestResult.class, intent).setup().get();
		assertMarks(result, "第10组", 1, 0, 1, 1);
		// On the last group, next shows the end dialog and starts no screen.
		result.findViewById(R.id.nextButton).performClick();
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(result.getString(R.string.alert_dialog_quiz_end), shadowOf(end).getMessage().toString());
		assertNull(shadowOf(result).getNextStartedActivity());
		result.findViewById(R.id.btnBack).performClick();
		assertTrue(result.isFinishing());
	}

	/** MenuLearn of a level, as the menu opens it, and its Test button. */
	private static Activity openQuiz(String level, Class<? extends Activity> quiz) {
		// Goes through MenuLearn as the menu would, so the quiz receives whatever extras MenuLearn
		// passes on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuLearn.class)
				.putExtra("bj", level);
		MenuLearn menu = Robolectric.buildActivity(MenuLearn.class, intent).setup().get();
		menu.findViewById(R.id.btnTest).performClick();
		assertFalse(menu.isFinishing());
		return start(quiz, shadowOf(menu).getNextStartedActivity());
	}

	/**
	 * Stops at the first missing slot, so layouts with fewer than six text views still work; an
	 * answer shown in no slot fails the test.
	 */
	private static IntUnaryOperator byText(final Activity quiz, final String[] group) {
		return q -> {
			for (int i = 0; i < TEXT_OPTIONS.length && quiz.findViewById(TEXT_OPTIONS[i]) != null; i++) {
				if (group[q].equals(text(quiz, TEXT_OPTIONS[i]))) {
					return i;
				}
			}
			throw new AssertionError("answer " + group[q] + " not offered");
		};
	}

	/** Taps the option answer gives for each question, sees its tick and the success sound, waits for the next. */
	private TestResult answerAll(final Activity quiz, int[] options, int questions, IntUnaryOperator answer)
			throws Exception {
		for (int q = 0; q < questions; q++) {
			int i = answer.applyAsInt(q);
			quiz.findViewById(options[i]).performClick();
			final View tick = quiz.findViewById(TICKS[i]);
			assertEquals(View.VISIBLE, tick.getVisibility());
			assertTrue(TestSounds.playing(R.raw.succ));
			// The last tick is not awaited: the quiz finishes after it, and the wait below covers
			// that.
			if (q < questions - 1) {
				waitFor(() -> tick.getVisibility() == View.GONE);
			}
		}
		waitFor(quiz::isFinishing);
		return start(TestResult.class, shadowOf(quiz).getNextStartedActivity());
	}

	private static void assertMarks(TestResult result, String group, int... marks) {
		assertEquals(group, text(result, R.id.tvGroup));
		LinearLayout row = (LinearLayout) result.findViewById(R.id.ll2);
		// One mark per question, each compared by the drawable resource its background was created
		// from.
		assertEquals(marks.length, row.getChildCount());
		for (int i = 0; i < marks.length; i++) {
			int mark = marks[i] == 1 ? R.drawable.common_right : R.drawable.common_wrong;
			assertEquals(mark, shadowOf(row.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}

	/** "Next group": TestResult gives way to the quiz of the next group. */
	private static Activity nextGroup(TestResult result, Class<? extends Activity> quiz) {
		result.findViewById(R.id.nextButton).performClick();
		Intent next = shadowOf(result).getNextStartedActivity();
		// From group one the next group is "1", the value the quiz reads as the group to start at.
		assertEquals("1", next.getStringExtra("bj"));
		assertTrue(result.isFinishing());
		return start(quiz, next);
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// Checks that the intent targets the expected screen, then builds that screen from it so
		// the screen sees the extras.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
