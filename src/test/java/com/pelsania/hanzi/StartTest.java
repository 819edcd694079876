/*
 * Checks the launch path: the application class, the full-screen splash handing on to MenuActivity
 * after a second and finishing, and the menu's two-press back exit with its toast. A second test
 * swaps in a Robolectric shadow whose MMUSDK.attach throws, and expects the splash to go on to the
 * menu all the same.
 */
package com.pelsania.hanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.WelcomeProperties;
import com.evmeria.android.common.util.ClickGuard;
import com.evmeria.android.core.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(HanziTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenMenu() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelsania.hanzi");
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		assertTrue((splash.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// One second of the main looper's clock brings the splash's hand-off to the menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		assertNotNull(menu.findViewById(R.id.btn23));
		assertNotNull(menu.findViewById(R.id.btnmore));
		// Zeroing lastTipTime makes the first back press only show the tip and leave the menu
		// open; the second press right after it finishes the menu.
		ClickGuard.lastTipTime = 0;
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(menu.isFinishing());
	}

	/** The ad SDK throws while it attaches the welcome ad: the splash still goes on to the menu. */
	@Test
	@Config(shadows = StartTest.FailingWelcomeAd.class, instrumentedPackages = "com.alimama.mobile.sdk")
	public void splashGoesOnToTheMenuWhenTheAdCannotAttach() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// No clock is moved here: the failed attach leads straight to starting the menu during
		// setup.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/**
	 * The test's Config names this shadow and instruments the SDK package, so attach runs this
	 * method and throws.
	 */
	@Implements(MMUSDK.class)
	public static class FailingWelcomeAd {
		@Implementation
		protected void attach(WelcomeProperties properties) {
			throw new IllegalStateException("welcome ad");
		}
	}
}
