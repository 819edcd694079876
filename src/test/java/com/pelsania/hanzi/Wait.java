/*
 * Polls a condition for up to ten seconds, letting the app's threads run and the main looper's
 * clock move between checks.
 */
package com.pelsania.hanzi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app works on its own threads and hands results to the main looper: run both until the
 * condition holds.
 */
final class Wait {

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline is wall-clock time; each round sleeps 20 ms for the app's threads, then
		// moves the looper 20 ms so posted and delayed work runs.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
