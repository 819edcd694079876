// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: the director.
// Only l().t() runs (Quiz23.onStop); it does nothing.
package org.cocos2d.h;

import org.cocos2d.m.i;

public class c {
	private static final c INSTANCE = new c();

	public static c l() {
		return INSTANCE;
	}

	public void d(int orientation) {
	}

	public void b(boolean displayFps) {
	}

	public void b(double animationInterval) {
	}

	public void a(org.cocos2d.f.d scene) {
	}

	/** The window size, 0 x 0. */
	public i m() {
		return new i();
	}

	public void t() {
	}
}
