/*
 * Starts Splash twice against a freshly reset ApiServer. Each start must go on to MenuActivity and
 * finish, and across both starts the device registers once and the shortcut broadcast, which opens
 * Splash, is sent only once.
 */
package com.pelsania.hanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evmeria.android.common.device.DeviceRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apiserver.ApiServer;

@RunWith(HanziTestRunner.class)
public class SplashTest {

	@Test
	public void olderSplashRegistersAddsShortcutOnceAndOpensMenu() throws Exception {
		ApiServer.reset();
		for (int start = 0; start < 2; start++) {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			Intent[] next = new Intent[1];
			// The menu may be started some time after setup, so the next started activity is
			// polled with Wait, which also runs the main looper between tries.
			Wait.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
			assertEquals(MenuActivity.class.getName(), next[0].getComponent().getClassName());
			assertTrue(splash.isFinishing());
		}
		assertTrue(!DeviceRegister.needRegister());
		// One device row on the server shows that the second start did not register again.
		assertEquals(1, ApiServer.list("devices").size());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		int shortcuts = 0;
		for (Intent broadcast : broadcasts) {
			// Counts the launcher's install-shortcut broadcasts; each must carry an intent that
			// opens Splash.
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
				shortcuts++;
				assertEquals(Splash.class.getName(), ((Intent) broadcast
						.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
			}
		}
		assertEquals(1, shortcuts);
	}
}
