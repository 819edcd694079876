/*
 * Clicks through the main menu's three level buttons and each learn screen they open, checking the
 * intents Robolectric records instead of running the target screens.
 */
package com.pelsania.hanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HanziTestRunner.class)
public class MenuLearnTest {

	@Test
	public void eachLevelOpensItsStudyReviewAndQuiz() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// The two arrays line up by index, and the index is also the "bj" value the menu passes:
		// index 1 is btn45, with "1" and the 45 screens.
		int[] levels = { R.id.btn23, R.id.btn45, R.id.btn67 };
		Class<?>[][] screens = { { Study23.class, Review23.class, Quiz23.class },
				{ Study45.class, Review45.class, Quiz45.class }, { Study67.class, Review67.class, Quiz67.class } };
		for (int level = 0; level < 3; level++) {
			menu.findViewById(levels[level]).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(String.valueOf(level), intent.getStringExtra("bj"));
			MenuLearn learn = Robolectric.buildActivity(MenuLearn.class, intent).setup().get();
			int[] buttons = { R.id.btnStudy, R.id.btnReview, R.id.btnTest };
			for (int i = 0; i < 3; i++) {
				learn.findViewById(buttons[i]).performClick();
				// Each getNextStartedActivity call takes the intent off the queue, so every click
				// is checked against its own intent.
				Intent started = shadowOf(learn).getNextStartedActivity();
				assertEquals(screens[level][i].getName(), started.getComponent().getClassName());
				// The quizzes read "bj" as a group to start at: none from the menu keeps theirs.
				assertFalse(started.hasExtra("bj"));
			}
			assertFalse(learn.isFinishing());
			learn.findViewById(R.id.btnReturn).performClick();
			assertTrue(learn.isFinishing());
		}
	}
}
