// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a point.
package org.cocos2d.m;

public class g {
	public static g b(float x, float y) {
		return new g();
	}
}
