// Stand-in for the cocos2d engine classes Quiz23 names (obfuscated names); no engine: a scene.
package org.cocos2d.f;

public class d {
	public static d a() {
		return new d();
	}

	public void b(b layer) {
	}
}
