// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a point.
package org.cocos2d.m;

public class g {
	private final float x;
	private final float y;

	private g(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static g b(float x, float y) {
		return new g(x, y);
	}
}
