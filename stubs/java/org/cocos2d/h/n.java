// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: the texture cache.
package org.cocos2d.h;

public class n {
	private static final n INSTANCE = new n();

	public static n a() {
		return INSTANCE;
	}

	public org.cocos2d.i.g a(String path) {
		return new org.cocos2d.i.g();
	}
}
