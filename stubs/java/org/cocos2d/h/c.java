// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: the director.
// Only l().t() runs (Quiz23.onStop); it drops the running scene.
package org.cocos2d.h;

import org.cocos2d.m.i;

public class c {
	private static final c INSTANCE = new c();

	private final i winSize = new i(0f, 0f);
	private org.cocos2d.f.d runningScene;
	private int orientation;
	private boolean displayFps;
	private double animationInterval;

	private c() {
	}

	public static c l() {
		return INSTANCE;
	}

	public void d(int orientation) {
		this.orientation = orientation;
	}

	public void b(boolean displayFps) {
		this.displayFps = displayFps;
	}

	public void b(double animationInterval) {
		this.animationInterval = animationInterval;
	}

	public void a(org.cocos2d.f.d scene) {
		runningScene = scene;
	}

	/** The window size; no GL view is attached, so it is 0 x 0. */
	public i m() {
		return winSize;
	}

	/** Ends the running scene. */
	public void t() {
		runningScene = null;
	}
}
